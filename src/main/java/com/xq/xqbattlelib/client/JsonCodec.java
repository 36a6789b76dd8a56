/*
 * Converts JSON text to and from UTF-8 bytes, gives a new Gson per call, and holds the CR LF frame
 * terminator.
 */
package com.xq.xqbattlelib.client;

import com.google.gson.Gson;

import java.nio.charset.Charset;

public final class JsonCodec {
	
	static Gson gson(){
		return new Gson();
	}
	
	static String decode(byte[] data){
		return new String(data, Charset.forName("UTF-8"));
	}
	
	static byte[] encode(String src){
		return src.getBytes(Charset.forName("UTF-8"));
	}

	public static final byte[] CRLF = new byte[]{0x0d, 0x0a};
}
