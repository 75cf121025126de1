package com.glide.communications;

/**
 * Marks the HTTP classes of this package; it holds no member.
 */
public interface IHTTPConstants {
}
