/*
 * Declares an empty class with no fields or methods.
 */
package com.mellato.serbabayarc2000.dataarray;

public class DataPesawatGenerateFormResource {
}
