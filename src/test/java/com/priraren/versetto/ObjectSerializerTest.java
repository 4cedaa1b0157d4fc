/*
 * Checks that ObjectSerializer round-trips an object through its string form. It also checks that
 * null gives an empty string, that null or empty input gives null back, and that an object which
 * cannot be written throws instead of returning text.
 */
package com.priraren.versetto;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

public class ObjectSerializerTest
{
	@Test public void roundTripsAnObject()
	{
		// The list includes an accented character and an empty string.
		ArrayList<String> list = new ArrayList<>(Arrays.asList("uno", "dué", ""));
		assertEquals(list, ObjectSerializer.deserialize(ObjectSerializer.serialize(list)));
	}

	@Test public void nullOrEmptyInputGivesNothing()
	{
		assertEquals("", ObjectSerializer.serialize(null));
		assertNull(ObjectSerializer.deserialize(null));
		assertNull(ObjectSerializer.deserialize(""));
	}

	@Test public void anObjectThatCannotBeWrittenFailsInsteadOfBecomingEmpty()
	{
		ArrayList<Object> list = new ArrayList<>(Arrays.asList("uno", new Object()));
		// A plain Object is not Serializable, so serialize must throw IllegalArgumentException
		// rather than return the empty string that null gives.
		assertThrows(IllegalArgumentException.class, () -> ObjectSerializer.serialize(list));
	}
}
