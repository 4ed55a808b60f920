/*
 * Holds four strings, K_JNS_PRODUK, SINGKAT, DESKRIPSI and IS_BLOKIR, as public mutable fields
 * stored unchanged by the constructor; IS_BLOKIR is kept as a String, not a boolean.
 */
package com.mellato.serbabayarc2000.dataarray;

public class DataJenisProduk {
    public String K_JNS_PRODUK,
        SINGKAT,
        DESKRIPSI,
        IS_BLOKIR;
    public DataJenisProduk(
            String K_JNS_PRODUK,
            String SINGKAT,
            String DESKRIPSI,
            String IS_BLOKIR
    ){
        this.K_JNS_PRODUK = K_JNS_PRODUK;
        this.SINGKAT = SINGKAT;
        this.DESKRIPSI = DESKRIPSI;
        this.IS_BLOKIR = IS_BLOKIR;
    }
}
