/*
 * Encodes and decodes strings by XORing their default-charset bytes with the key bytes, repeated
 * as needed; applying it twice with one key restores the input.
 */
package com.solnotix.android.wizardsqueJJ.util;

public class Encryptor {	
	public static byte[] encode(String data, String cipher){
		return xorWithKey(data.getBytes(), cipher.getBytes());
	}
	
	public static String decode(byte[] data, String cipher){
		return new String(xorWithKey(data, cipher.getBytes()));
	}
	
    private static byte[] xorWithKey(byte[] a, byte[] key) {
        byte[] out = new byte[a.length];
        
        for (int i = 0; i < a.length; i++) {
            out[i] = (byte) (a[i] ^ key[i%key.length]);
        }
        return out;
    }
}
