/*
 * Abstract base joining ProtoList with the RandomAccess marker, so subclasses advertise fast
 * indexed access.
 */
package com.google.android.gms.internal.consent_sdk;

import java.util.RandomAccess;

abstract class AbstractProtoList extends ProtoList implements RandomAccess, RandomAccessList {

	protected AbstractProtoList() {
		super(false);
	}

}
