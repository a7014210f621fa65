/*
 * Declares no members, so the class carries no data or behaviour.
 */
package com.mitatia.dictacam;

public class DataBindingInfo {}
