/*
 * Declares an empty class with no fields or methods.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

public class EmptyFolder
{
}
