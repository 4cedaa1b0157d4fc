/*
 * Turns Serializable objects into Java serialization bytes and then into text with two letters
 * from 'a' to 'p' per byte, and back again; null and "" map to each other.
 */
package com.priraren.versetto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectSerializer
{
	public static String encodeBytes(byte[] source)
	{
		StringBuilder r = new StringBuilder();
		for(byte b : source) {
			// The high nibble comes first, and & 0xF drops sign extension, so 0x3C gives "dm" and
			// -1 gives "pp".
			r.append((char)((b >> 4 & 0xF) + 'a')).append((char)((b & 0xF) + 'a'));
		}
		return r.toString();
	}

	public static Object deserialize(String str)
	{
		if(str == null || str.length() == 0) return null;
		try
		{
			ByteArrayInputStream bi = new ByteArrayInputStream(decodeBytes(str));
			ObjectInputStream oi = new ObjectInputStream(bi);
			return oi.readObject();
		}
		catch(Exception t)
		{
			// Bad text or a failed read surfaces as IllegalArgumentException.
			throw new IllegalArgumentException(t);
		}
	}

	public static String serialize(Serializable obj)
	{
		if(obj == null) return "";
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			oos.close();
			return encodeBytes(bos.toByteArray());
		}
		catch(Exception t)
		{
			throw new IllegalArgumentException(t);
		}
	}

	public static byte[] decodeBytes(String str)
	{
		// An odd-length string fails at charAt(i+1) with StringIndexOutOfBoundsException.
		byte[] bytes = new byte[str.length() / 2];
		for(int i = 0; i < str.length(); i += 2)
		{
			bytes[i / 2] = (byte) ((str.charAt(i) - 'a') << 4);
			bytes[i/2] += str.charAt(i+1) - 'a';
		}
		return bytes;
	}
}
