package com.talrevan;

/**
 * This class declares no attributes, so no R$attr constant can be referenced by code.
 */
public final class R$attr {
}
