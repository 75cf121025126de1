/*
 * Empty interface that declares no methods or constants of its own.
 */
package com.glide.util;

public interface IProperties {
}
