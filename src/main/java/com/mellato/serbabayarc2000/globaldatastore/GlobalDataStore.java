/*
 * Holds app-wide state as public static fields on a class with no methods. It contains fixed
 * endpoint URLs, a running flag, lists of reference data, and string fields grouped by flow:
 * inquiry, bank, bill receipts per biller group, and flight booking. Any code reads and writes
 * these fields directly, so values stay for the life of the process and one step's writes are what
 * the next step reads. Nothing here resets a group, so a field keeps its last value until a caller
 * overwrites it. The fields are neither final nor volatile, and there is no locking.
 */
package com.mellato.serbabayarc2000.globaldatastore;

import com.mellato.serbabayarc2000.dataarray.DataBank;
import com.mellato.serbabayarc2000.dataarray.DataJenisProduk;
import com.mellato.serbabayarc2000.dataarray.DataProduk;
import com.mellato.serbabayarc2000.dataarray.DataProviderProduk;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Only the default constructor exists, and every member is static, so an instance carries no state
 * of its own.
 */
public class GlobalDataStore {

    //URL
    public static final String urlGetInquiry = "https://www.billpay.example/api/getInquiry";
    public static final String urlGetProduct = "https://www.billpay.example/api/getProduct";
    public static final String urlGetJenisProduct = "https://www.billpay.example/api/getJenisProduct";
    public static final String urlGetNews = "https://www.billpay.example/api/getNews";
    public static final String urlGetProviderProduct = "https://www.billpay.example/api/getProviderProduct";
    public static final String urlGetBank = "https://www.billpay.example/api/getBank";
    public static final String urlGetLastUpdateProduk = "https://www.billpay.example/api/getLastUpdateProduk";
    public static final String urlGetLastUpdateJenisProduk = "https://www.billpay.example/api/getLastUpdateJenisProduk";
    public static final String urlGetLastUpdateProviderProduk = "https://www.billpay.example/api/getLastUpdateProviderProduk";
    public static final String urlGetLastUpdateBank = "https://www.billpay.example/api/getLastUpdateBank";
    public static final String urlCreateNota = "https://www.billpay.example/api/createNota";
    /**
     * This URL and urlGetNominalPulsa end in a query key, so callers append the raw value;
     * urlGetNota + "123" ends in "?no=123", and nothing here encodes the value.
     */
    public static final String urlGetNota = "https://www.billpay.example/api/getNota?no=";
    public static final String urlGetLogTransaksi = "https://www.billpay.example/api/getLogTransaksi";
    public static final String urlGetDetailTransaksi = "https://www.billpay.example/api/getDetailTransaksi";
    public static final String urlGetNominalPulsa = "https://www.billpay.example/api/getNominal?nohp=";

    //FLAG
    public static boolean running = false;

    //ARRAY
    public static List<DataJenisProduk> dataJenisProduk = new ArrayList<DataJenisProduk>();
    /**
     * Each list starts as an empty ArrayList, so readers see size 0 until something fills it; the
     * fields are not final, so the whole list can also be replaced.
     */
    public static List<DataProduk> dataProduk = new ArrayList<DataProduk>();
    public static List<DataProviderProduk> dataProviderProduk = new ArrayList<DataProviderProduk>();
    public static List<DataBank> dataBank = new ArrayList<DataBank>();

    //STRING
    public static String beritaTitle = "kosong", beritaContent = "kosong", beritaHalf = "kosong", beritaImage = "kosong", beritaDate = "kosong";
    /**
     * kodeProduk and noHP start as "" while their neighbours start as "kosong", so a check for an
     * unset value must compare against the right default for each field.
     */
    public static String produk = "kosong", jenisProduk = "kosong", providerProduk = "kosong", namaBank = "kosong", kodeProduk = "", kodeJenisProduk = "kosong", kodeProviderProduk = "kosong", kodeBank = "kosong", noHP = "", hargaJual = "kosong";
    public static String noPelanggan = "kosong", suplier = "kosong", tagihan = "kosong", noNota = "kosong", status = "kosong", captcha = "kosong", pesan = "kosong";

    //DATA INQUIRY
    public static String NOTA_JUAL = "kosong", PRODUK_ID = "kosong", TGL_JUAL = "kosong";
    /**
     * Amounts such as HARGA_JUAL and NILAI_TRANSFER are stored as strings, so any arithmetic on
     * them needs parsing first.
     */
    public static String NO_HP = "kosong", NO_PELANGGAN = "kosong", HARGA_JUAL = "kosong", NILAI_TRANSFER = "kosong", WAKTU_TRANSFER = "kosong";
    public static String K_BANK = "kosong", K_STATUS = "kosong", WAKTU_STATUS = "kosong", NO_SN_BELI ="kosong";
    public static String USER_ID = "kosong", FROM_IP = "kosong", HARGA_BELI = "kosong", BIAYA_TRX = "kosong";
    public static String NAMA_JENIS_PRODUK = "kosong", NAMA_PROVIDER = "kosong", NAMA_PRODUK = "kosong", NAMA_STATUS = "kosong", JENIS_PRODUK = "kosong";

    //DATA BANK
    public static String BANK_NAMA = "kosong", BANK_NO_REKENING = "kosong", BANK_CABANG = "kosong", BANK_NAMA_REK = "kosong";
    public static String IS_BLOKIR = "kosong", BANK_LOGO = "kosong", BANK_URL = "kosong", LAST_UPDATE = "kosong";
    /**
     * Stays 0 until a caller assigns it; pesawatBankLogo below follows the same pattern.
     */
    public static int logoBank=0;

    //INQUIRY SEMENTARA
    public static String nomorLog = "kosong", rekStatus = "kosong", rekPesan = "kosong";

    //DATA PDAM
    public static String rekPDAMIdPel = "kosong", rekPDAMNmPel = "kosong", rekPDAMProduk = "kosong", rekPDAMTagihanFormated = "kosong", rekPDAMTagihan = "kosong", rekPDAMAdmin = "kosong", rekPDAMSuplier = "kosong";

    //DATA INQUIRY TELKOM
    public static String rekTELKOMIdPel = "kosong", rekTELKOMNmPel = "kosong", rekTELKOMProduk = "kosong", rekTELKOMPeriode = "kosong", rekTELKOMTagihanFormated = "kosong", rekTELKOMTagihan = "kosong", rekTELKOMAdmin = "kosong", rekTELKOMSuplier = "kosong";

    //DATA INQUIRY PLN
    public static String rekPLNIdPel = "kosong", rekPLNNmPel = "kosong", rekPLNProduk = "kosong", rekPLNPeriode = "kosong", rekPLNBillQty = "kosong", rekPLNTarifDaya = "kosong", rekPLNUsage = "kosong", rekPLNTagihanFormated = "kosong", rekPLNTagihan = "kosong", rekPLNAdmin = "kosong", rekPLNSuplier = "kosong";

    //STRING CETAK NOTA
    public static String cetakNotaNoNota = "",cetakNotaNamaProduk="",cetakNotaNamaProvider="";

    //DATA NOTA PLN
    public static String notaPLN_STATUS="", notaPLN_PAYMENT_ID="", notaPLN_ID_SUPLIER="", notaPLN_WAKTU_PEMBAYARAN="";
    /**
     * The receipt groups for PLN, PDAM and TELKOM start as "" rather than "kosong", so their unset
     * test differs from the inquiry fields above.
     */
    public static String notaPLN_NOMOR_PELANGGAN="", notaPLN_PRODUK="", notaPLN_ID_PELANGGAN="", notaPLN_NAMA_PELANGGAN="";
    public static String notaPLN_PERIODE="", notaPLN_TAGIHAN="", notaPLN_USAGE="", notaPLN_BILLQTY="", notaPLN_TARIFDAYA="", notaPLN_REFFNO="";
    public static String notaPLN_PLNREF="", notaPLN_NONSUB="", notaPLN_BILLTOT="", notaPLN_JEDA="", notaPLN_CHARGE="", notaPLN_SALDO="";
    public static String notaPLN_ADMIN_BANK="", notaPLN_BIAYA_TRX="", notaPLN_TOTAL_BAYAR="", notaPLN_TERBILANG="";

    //DATA NOTA PDAM
    public static String notaPDAM_STATUS="", notaPDAM_PAYMENT_ID="", notaPDAM_ID_SUPLIER="", notaPDAM_WAKTU_PEMBAYARAN="";
    public static String notaPDAM_NOMOR_PELANGGAN="", notaPDAM_PRODUK="", notaPDAM_ID_PELANGGAN="", notaPDAM_NAMA_PELANGGAN="";
    public static String notaPDAM_PERIODE="", notaPDAM_TAGIHAN="", notaPDAM_USAGE="", notaPDAM_BILLQTY="", notaPDAM_ALAMAT="", notaPDAM_REFFNO="";
    /**
     * notaPDAM_NAMA_PRODUK is separate from notaPDAM_PRODUK; each holds only what its own writer
     * assigns.
     */
    public static String notaPDAM_CHARGE="", notaPDAM_SALDO="", notaPDAM_ADMIN_BANK="", notaPDAM_BIAYA_TRX="", notaPDAM_TOTAL_BAYAR="", notaPDAM_TERBILANG="", notaPDAM_NAMA_PRODUK="";

    //DATA NOTA TELKOM
    public static String notaTELKOM_STATUS="", notaTELKOM_PAYMENT_ID="", notaTELKOM_ID_SUPLIER="", notaTELKOM_WAKTU_PEMBAYARAN="";
    public static String notaTELKOM_NOMOR_PELANGGAN="", notaTELKOM_PRODUK="", notaTELKOM_PESAN="";
    public static String notaTELKOM_ID_PELANGGAN="", notaTELKOM_NAMA_PELANGGAN="";
    /**
     * notaTELKOM_ADMBANK and notaTELKOM_ADMIN_BANK on the next line are distinct fields, so the
     * code that fills a receipt and the code that prints it must use the same one.
     */
    public static String notaTELKOM_PERIODE="", notaTELKOM_TAGIHAN="", notaTELKOM_BILLQTY="", notaTELKOM_REFFNO="", notaTELKOM_DIVRE="", notaTELKOM_ADMBANK ="";
    public static String notaTELKOM_CHARGE="", notaTELKOM_SALDO="", notaTELKOM_ADMIN_BANK="", notaTELKOM_BIAYA_TRX="", notaTELKOM_TOTAL_BAYAR="", notaTELKOM_TERBILANG="",notaTELKOM_NAMA_PRODUK="";

    //PESAWAT
    public static String pesawatTokenTiket = "kosong";
    /**
     * Starts false, so a flow that never sets it reads the one-way case.
     */
    public static boolean pesawatPulangPergi = false;
    /**
     * Both dates start null, so reading them before a caller assigns them gives a
     * NullPointerException on dereference.
     */
    public static Date pesawatTanggalSekarang = null, pesawatTanggalUntil = null;

    //PESAWAT BANK
    public static String pesawatBankNama = "kosong", pesawatBankKode = "kosong";
    public static int pesawatBankLogo = 0;

    //SELECTING FLIGHT
    public static String pesawatFlightAirportCodeDari = "kosong", pesawatFlightAirportCodeKe = "kosong";
    public static String pesawatFlightTglBerangkat = "kosong", pesawatFlightTglPulang = "kosong";
    /**
     * Passenger counts are strings that default to one adult, zero children and zero infants,
     * matching the other count fields, which are also kept as text.
     */
    public static String pesawatFlightJumlahDewasa = "1", pesawatFlightJumlahAnak = "0", pesawatFlightJumlahBayi = "0";

    //SELECTING SEAT
    public static String pesawatGetFlightDataFlightId = "kosong", pesawatGetFlightDataDate = "kosong";
    /**
     * The Ret fields mirror the two above for the second leg and keep "kosong" when no second leg
     * is chosen.
     */
    public static String pesawatGetFlightDataRetFlightId = "kosong", pesawatGetFlightDataRetDate = "kosong";

    //BERANGKAT
    public static int berangkatImageSource = 0;
    public static String berangkatNamaMaskapai = "", berangkatTanggalBerangkat = "", berangkatNoPenerbangan = "";
    public static String berangkatRuteCode ="", berangkatJamBerangkatTiba = "";
    /**
     * Counts, prices and subtotals default to "0", but berangkatTotal defaults to "", so a total
     * that was never set is empty rather than zero; no subtotal is derived here, and callers
     * compute and store each one.
     */
    public static String berangkatJumlahDewasa = "0", berangkatJumlahAnak = "0", berangkatJumlahBayi = "0";
    public static String berangkatHargaDewasa = "0", berangkatHargaAnak = "0", berangkatHargaBayi = "0";
    public static String berangkatSubTotalDewasa = "0", berangkatSubTotalAnak = "0", berangkatSubTotalBayi = "0";
    public static String berangkatTotal = "";

    //PULANG
    public static int pulangImageSource = 0;
    public static String pulangNamaMaskapai = "", pulangTanggalPulang = "", pulangNoPenerbangan = "";
    public static String pulangRuteCode ="", pulangJamBerangkatTiba = "";
    /**
     * The pulang group copies the berangkat layout field for field, so code that fills one leg can
     * use the same steps for the other.
     */
    public static String pulangJumlahDewasa = "0", pulangJumlahAnak = "0", pulangJumlahBayi = "0";
    public static String pulangHargaDewasa = "0", pulangHargaAnak = "0", pulangHargaBayi = "0";
    public static String pulangSubTotalDewasa = "0", pulangSubTotalAnak = "0", pulangSubTotalBayi = "0";
    public static String pulangTotal = "";

    //PESAWAT API
    public static final String urlPesawatGetTokenTiket = "https://api.tiket.com/apiv1/payexpress?method=getToken&secretkey=YOUR_SECRET_KEY&output=json";
    /**
     * These endpoints end in "token=" or "&", so callers append the token or further parameters;
     * unlike the URLs above they are not final, so any code may reassign them.
     */
    public static String urlPesawatGetAirport = "https://api.tiket.com/flight_api/all_airport?output=json&token=";
    public static String urlPesawatSearchFlight = "https://api.tiket.com/search/flight?v=3&output=json&";
    public static String urlPesawatGetListCountry = "https://api.tiket.com/general_api/listCountry?output=json&token=";
    public static String urlPesawatGetFlightData = "https://api.tiket.com/flight_api/get_flight_data?output=json&";
    public static String urlPesawatTanggalSekarang = "https://www.billpay.example/index.php?/api/getDate";

    /**
     * Fixed labels that are final, unlike the mutable berangkat and pulang fields that share their
     * prefixes.
     */
    public static final String berangkat="Pergi";
    public static final String pulang="Pulang";

}
