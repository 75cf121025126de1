/*
 * Empty interface that declares no constants or methods of its own.
 */
package com.glide.util;

public interface IConstants {
}
