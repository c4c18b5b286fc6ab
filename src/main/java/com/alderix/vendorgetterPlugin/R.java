package com.alderix.vendorgetterPlugin;

public final class R {
}
