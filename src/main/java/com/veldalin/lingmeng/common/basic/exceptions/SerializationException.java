/*
 * Unchecked exception for serialization failures, with constructors for no details, a message, or
 * a message with its cause.
 */
package com.veldalin.lingmeng.common.basic.exceptions;

public class SerializationException extends RuntimeException {

	public SerializationException(String message, Exception cause) {
		super(message, cause);
	}

	public SerializationException() {
	}

	public SerializationException(String message) {
		super(message);
	}

}
