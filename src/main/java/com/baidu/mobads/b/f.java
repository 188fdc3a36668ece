/*
 * Keeps one shared d, built when the JVM first initializes f, which happens only once even when
 * several threads race to use it.
 */
package com.baidu.mobads.b;

/**
 * Holds the one verifier that d.a() returns.
 */
final class f {
	static final d a = new d();
}
