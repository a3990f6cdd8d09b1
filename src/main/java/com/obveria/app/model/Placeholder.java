/*
 * An empty class with no fields or methods.
 */
package com.obveria.app.model;

public class Placeholder {

}
