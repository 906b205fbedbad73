/*
 * An unchecked exception that carries only a message, so callers need not declare it.
 */
package com.veldalin.lingmeng.lmcore.basic.exceptions;

/**
 * 子类必须实现、却没有实现的方法被调用了
 */
public class NotImplementedException extends RuntimeException {
    public NotImplementedException(String message) {
        super(message);
    }
}
