/*
 * Holds one record of twenty-nine strings in public mutable fields, set by a single positional
 * constructor with no getters or checks. A blank line separates the first sixteen values from the
 * last thirteen, in both the field list and the constructor. The later group repeats seven of
 * DataBank's field names, and K_BANK sits in the first group. All eight DataBank values therefore
 * have a place here, but no constructor accepts a DataBank, so they must be copied field by field.
 */
package com.mellato.serbabayarc2000.dataarray;

public class DataLogTransaksi {
    public String
        NOTA_JUAL,
        PRODUK_ID,
        TGL_JUAL,
        NO_HP,
        NO_PELANGGAN,
        HARGA_JUAL,
        NILAI_TRANSFER,
        WAKTU_TRANSFER,
        K_BANK,
        K_STATUS,
        WAKTU_STATUS,
        NO_SN_BELI,
        USER_ID,
        FROM_IP,
        HARGA_BELI,
        BIAYA_TRX,

        NAMA_JENIS_PRODUK,
        NAMA_PROVIDER,
        NAMA_PRODUK,
        NAMA_STATUS,
        JENIS_PRODUK,
        BANK_NAMA,
        BANK_NO_REKENING,
        BANK_CABANG,
        BANK_NAMA_REK,
        IS_BLOKIR,
        BANK_LOGO,
        BANK_URL,
        LAST_UPDATE;
    /**
     * Parameters line up with the fields in the same order, including the split after BIAYA_TRX,
     * so the twenty-ninth argument is LAST_UPDATE. Because all are String, putting a value one
     * slot early or late shifts every later field without a compile error.
     */
    public DataLogTransaksi(
            String NOTA_JUAL,
            String PRODUK_ID,
            String TGL_JUAL,
            String NO_HP,
            String NO_PELANGGAN,
            String HARGA_JUAL,
            String NILAI_TRANSFER,
            String WAKTU_TRANSFER,
            String K_BANK,
            String K_STATUS,
            String WAKTU_STATUS,
            String NO_SN_BELI,
            String USER_ID,
            String FROM_IP,
            String HARGA_BELI,
            String BIAYA_TRX,

            String NAMA_JENIS_PRODUK,
            String NAMA_PROVIDER,
            String NAMA_PRODUK,
            String NAMA_STATUS,
            String JENIS_PRODUK,
            String BANK_NAMA,
            String BANK_NO_REKENING,
            String BANK_CABANG,
            String BANK_NAMA_REK,
            String IS_BLOKIR,
            String BANK_LOGO,
            String BANK_URL,
            String LAST_UPDATE
    ){
        this.NOTA_JUAL = NOTA_JUAL;
        this.PRODUK_ID = PRODUK_ID;
        this.TGL_JUAL = TGL_JUAL;
        this.NO_HP = NO_HP;
        this.NO_PELANGGAN = NO_PELANGGAN;
        this.HARGA_JUAL = HARGA_JUAL;
        this.NILAI_TRANSFER = NILAI_TRANSFER;
        this.WAKTU_TRANSFER = WAKTU_TRANSFER;
        this.K_BANK = K_BANK;
        this.K_STATUS = K_STATUS;
        this.WAKTU_STATUS = WAKTU_STATUS;
        this.NO_SN_BELI = NO_SN_BELI;
        this.USER_ID = USER_ID;
        this.FROM_IP = FROM_IP;
        this.HARGA_BELI = HARGA_BELI;
        this.BIAYA_TRX = BIAYA_TRX;

        this.NAMA_JENIS_PRODUK = NAMA_JENIS_PRODUK;
        this.NAMA_PROVIDER = NAMA_PROVIDER;
        this.NAMA_PRODUK = NAMA_PRODUK;
        this.NAMA_STATUS = NAMA_STATUS;
        this.JENIS_PRODUK = JENIS_PRODUK;
        this.BANK_NAMA = BANK_NAMA;
        this.BANK_NO_REKENING = BANK_NO_REKENING;
        this.BANK_CABANG = BANK_CABANG;
        this.BANK_NAMA_REK = BANK_NAMA_REK;
        this.IS_BLOKIR = IS_BLOKIR;
        this.BANK_LOGO = BANK_LOGO;
        this.BANK_URL = BANK_URL;
        this.LAST_UPDATE = LAST_UPDATE;
    }
}
