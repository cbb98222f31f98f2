package com.talrevan;

public final class R {
}
