import com.cydetia.utils.CommonUtils;

public class Example {
	public static void main(String[] args) throws Exception {
		// Runs first, so a run without a valid licence exits with status 1.
		CommonUtils.lv();
		CommonUtils.writeObj(args[0], "example.ser");
		System.out.println(CommonUtils.readObj("example.ser"));
	}
}
