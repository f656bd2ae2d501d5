/*
 * Declares one private String field and defines no constructor or methods.
 */
package com.tormetro.CustomAdapter;

public class ProductGetSet {

    //String Variable-
    private String _Product;

}
