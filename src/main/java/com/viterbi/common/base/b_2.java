/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.viterbi.common.base;

public class b_2 {
}
