/*
 * Holds a record of twenty-two strings in public mutable fields set by one positional constructor,
 * with no getters or validation. It shares the STATUS-to-PRODUK opening and the
 * CHARGE-to-TERBILANG tail with the PDAM and PLN records, and like DataCetakNotaPDAM it ends with
 * NAMA_PRODUK; PESAN, DIVRE and ADMBANK appear only here.
 */
package com.mellato.serbabayarc2000.dataarray;

public class DataCetakNotaTELKOM {
    public String STATUS,
            PAYMENT_ID,
            ID_SUPLIER,
            WAKTU_PEMBAYARAN,
            NOMOR_PELANGGAN,
            PRODUK,
            PESAN,
            ID_PELANGGAN,
            NAMA_PELANGGAN,
            PERIODE,
            TAGIHAN,
            BILLQTY,
            REFFNO,
            DIVRE,
            ADMBANK,
            CHARGE,
            SALDO,
            ADMIN_BANK,
            BIAYA_TRX,
            TOTAL_BAYAR,
            TERBILANG,
            NAMA_PRODUK;
    /**
     * ADMBANK and ADMIN_BANK are two separate parameters and fields, and neither is derived from
     * the other, so a caller must supply each one; as with every argument here, position rather
     * than name decides which field receives the value.
     */
    public DataCetakNotaTELKOM(String STATUS,
            String PAYMENT_ID,
            String ID_SUPLIER,
            String WAKTU_PEMBAYARAN,
            String NOMOR_PELANGGAN,
            String PRODUK,
            String PESAN,
            String ID_PELANGGAN,
            String NAMA_PELANGGAN,
            String PERIODE,
            String TAGIHAN,
            String BILLQTY,
            String REFFNO,
            String DIVRE,
            String ADMBANK,
            String CHARGE,
            String SALDO,
            String ADMIN_BANK,
            String BIAYA_TRX,
            String TOTAL_BAYAR,
            String TERBILANG,
            String NAMA_PRODUK
    ){
        this.STATUS = STATUS;
        this.PAYMENT_ID = PAYMENT_ID;
        this.ID_SUPLIER = ID_SUPLIER;
        this.WAKTU_PEMBAYARAN = WAKTU_PEMBAYARAN;
        this.NOMOR_PELANGGAN = NOMOR_PELANGGAN;
        this.PRODUK = PRODUK;
        this.PESAN = PESAN;
        this.ID_PELANGGAN = ID_PELANGGAN;
        this.NAMA_PELANGGAN = NAMA_PELANGGAN;
        this.PERIODE = PERIODE;
        this.TAGIHAN = TAGIHAN;
        this.BILLQTY = BILLQTY;
        this.REFFNO = REFFNO;
        this.DIVRE = DIVRE;
        this.ADMBANK = ADMBANK;
        this.CHARGE = CHARGE;
        this.SALDO = SALDO;
        this.ADMIN_BANK = ADMIN_BANK;
        this.BIAYA_TRX = BIAYA_TRX;
        this.TOTAL_BAYAR = TOTAL_BAYAR;
        this.TERBILANG = TERBILANG;
        this.NAMA_PRODUK = NAMA_PRODUK;
    }
}
