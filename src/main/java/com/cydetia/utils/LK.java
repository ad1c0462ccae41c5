/*
 * Holds a key pair and encrypted key data as one serializable object, and CommonUtils.lv decrypts
 * that data with the private key and prints eMsg on expiry.
 */
package com.cydetia.utils;

import java.io.Serializable;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Arrays;

public class LK implements Serializable {
private PrivateKey pk;
private PublicKey bk;
private String eMsg = "Unknown origin error. Please contact the vendor. Error code: ";
private byte[] hash;

@Override
public boolean equals(Object o) {
	if (this == o) return true;
	if (o == null) return false;
	LK k =  (LK) o;
	// Equality depends on the key-data bytes alone, and the keys and message are ignored.
	if (Arrays.equals(hash, k.getKeyData())) return true;
	else return false;
}

public byte[] getKeyData() {
	return hash;
}
public void setKeyData(byte[] sID) {
	this.hash  = sID;
}
public String geteMsg() {
	return eMsg;
}
public PrivateKey getPK() {
	return pk;
}
public void setPK(PrivateKey pk) {
	this.pk = pk;
}

public PublicKey getBK() {
	return bk;
}
public void setBK(PublicKey bk) {
	this.bk = bk;
}

}
