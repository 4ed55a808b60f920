/*
 * Holds one record of eight strings in public, mutable fields, filled by a single positional
 * constructor that stores each argument unchanged, null or empty included.
 */
package com.mellato.serbabayarc2000.dataarray;

public class DataBank {
    public String K_BANK,
        BANK_NAMA,
        BANK_NO_REKENING,
        BANK_CABANG,
        BANK_NAMA_REK,
        IS_BLOKIR,
        BANK_LOGO,
        BANK_URL;
    /**
     * Arguments are matched by position only, so two of these strings passed in swapped order
     * still compile and land in the wrong fields.
     */
    public DataBank(
            String K_BANK,
            String BANK_NAMA,
            String BANK_NO_REKENING,
            String BANK_CABANG,
            String BANK_NAMA_REK,
            String IS_BLOKIR,
            String BANK_LOGO,
            String BANK_URL
    ){
        this.K_BANK = K_BANK;
        this.BANK_NAMA = BANK_NAMA;
        this.BANK_NO_REKENING = BANK_NO_REKENING;
        this.BANK_CABANG = BANK_CABANG;
        this.BANK_NAMA_REK = BANK_NAMA_REK;
        this.IS_BLOKIR = IS_BLOKIR;
        this.BANK_LOGO = BANK_LOGO;
        this.BANK_URL = BANK_URL;
    }
}
