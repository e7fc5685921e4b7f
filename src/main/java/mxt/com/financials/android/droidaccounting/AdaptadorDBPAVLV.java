/*
 * Keeps a local SQLite store of accounts, dated money operations, a currency catalogue and dated
 * exchange rates, and exposes it as create, update, delete and query calls that return row ids,
 * booleans or cursors. The nested helper builds the tables and the summary views on first use, or
 * adds the currency and rate tables when an older schema version is found. Each data method first
 * calls asegurarAperturaDB, so callers may call open() or skip it; the first call creates the
 * helper and opens a writable database, and later calls reopen it after close(). Balances, totals,
 * averages and history are read from SQL views built over mxtf_cuenta and mxtf_operacion, so they
 * always reflect the current rows and are never stored.
 */
package mxt.com.financials.android.droidaccounting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Single adapter object that owns one helper and one database handle; every public method works on
 * those two fields and takes no database argument.
 */
public class AdaptadorDBPAVLV
{
    /**
     * Column shared by mxtf_cuenta and mxtf_operacion that ties each operation to its account; the
     * views join on it.
     */
    public static final String KEY_ROWID_CUENTA = "id_cuenta";
    public static final String KEY_ROWID_OPERACION = "id_operacion";
    /**
     * The account table stores this column as text, and callers filter on it with string values
     * such as 'I' and 'E' or a bound string.
     */
    public static final String KEY_ROWID_TIPO = "id_tipo";

    /**
     * Operation columns; dia, mes and anio are also reused as the date columns of mxtf_tasas in
     * crearTasa and obtenerTasas.
     */
    public static final String DB_OPERACION_MONTO = "monto";
    public static final String DB_OPERACION_DESCRIPCION = "descripcion";
    public static final String DB_OPERACION_DIA = "dia";
    public static final String DB_OPERACION_MES = "mes";
    public static final String DB_OPERACION_ANIO = "anio";

    /**
     * Primary key of mxtf_tasas, filled by autoincrement, so crearTasa never sets it.
     */
    private static final String KEY_ROWID_TASA = "id_tasa";
    /**
     * Same column name as CODIGO; both refer to the currency code column of mxtf_monedas and
     * mxtf_tasas.
     */
    public static final String DB_COL_CODIGOMONEDA = "codigomoneda";
    public static final String DB_COL_TASA = "tasa";

    public static final String CODIGO = "codigomoneda";
    public static final String MONEDA = "moneda";
    public static final String SIMBOLO = "simbolomoneda";
    public static final String IMF = "nombreimf";
    /**
     * Name of the view listing the distinct year and month pairs read from the balance view.
     */
    public static final String DB_MESOPERACION = "mxtf_mesoperacion";

    /**
     * Seed rows for mxtf_monedas, run one by one in onCreate and in onUpgrade. The inserts give no
     * column list, so each value lands by position in code, name, symbol, IMF name order, and the
     * column order in DATABASE_CREATE_MONEDAS must stay in step. Because the code is the primary
     * key, a repeated code here would make execSQL throw during database creation.
     */
    private static final String[] POPULATE_MONEDAS = {
            "insert into mxtf_monedas values ('ARA','AUSTRAL AND ARGENINTINIAN NEUVO PESO','$','ARGENTINE PESO');",
            "insert into mxtf_monedas values ('AMD','DRAM','','');",
            "insert into mxtf_monedas values ('AWG','ARUBAN GUILDER','','');",
            "insert into mxtf_monedas values ('AUD','AUSTRALIAN DOLLAR','$','AUSTRALIAN DOLLAR\u00a0(1)');",
            "insert into mxtf_monedas values ('EUR','EURO','?','EURO\u00a0(1)');",
            "insert into mxtf_monedas values ('AZM','AZERBAIJANI MANAT','???','');",
            "insert into mxtf_monedas values ('BSD','BAHAMIAN DOLLAR','$','');",
            "insert into mxtf_monedas values ('BHD','BAHRAINI DINAR','','BAHRAIN DINAR');",
            "insert into mxtf_monedas values ('BDT','TAKA','','');",
            "insert into mxtf_monedas values ('BBD','BARBADOS DOLLAR','$','');",
            "insert into mxtf_monedas values ('BYR','BELARUSSIAN ROUBLE','P.','');",
            "insert into mxtf_monedas values ('BZD','BELIZE DOLLAR','BZ$','');",
            "insert into mxtf_monedas values ('XAF','FRANC DE LA COMMUNAUT\u00c9 FINANCI\u00c8RE AFRICAINE','','');",
            "insert into mxtf_monedas values ('BMD','BERMUDIAN DOLLAR','$','');",
            "insert into mxtf_monedas values ('BTN','NGULTRUM','','');",
            "insert into mxtf_monedas values ('BOB','BOLIVIAN PESO','$B','');",
            "insert into mxtf_monedas values ('BAM','CONVERTIBLE MARK','KM','');",
            "insert into mxtf_monedas values ('BWP','PULA','P','BOTSWANA PULA\u00a0(1)');",
            "insert into mxtf_monedas values ('NOK','NORWEGIAN KRONE','KR','NORWEGIAN KRONE');",
            "insert into mxtf_monedas values ('BRL','REAL','R$','BRAZILIAN REAL');",
            "insert into mxtf_monedas values ('GBP','POUND STERLING','','U.K. POUND STERLING\u00a0(1)');",
            "insert into mxtf_monedas values ('BND','BRUNEI DOLLAR','$','BRUNEI DOLLAR');",
            "insert into mxtf_monedas values ('BGL','LEV','','');",
            "insert into mxtf_monedas values ('BIF','BURUNDI FRANC','','');",
            "insert into mxtf_monedas values ('KHR','RIEL','?','');",
            "insert into mxtf_monedas values ('CAD','CANADIAN DOLLAR','$','CANADIAN DOLLAR');",
            "insert into mxtf_monedas values ('CVE','ESCUDO CABOVERDIANO','','');",
            "insert into mxtf_monedas values ('KYD','CAYMAN ISLANDS DOLLAR','$','');",
            "insert into mxtf_monedas values ('CLF','UNIDADES DE FOMENTO AND CHILEAN PESO','','CHILEAN PESO');",
            "insert into mxtf_monedas values ('CNY','YUAN RENMINBI','','CHINESE YUAN');",
            "insert into mxtf_monedas values ('COP','COLOMBIAN PESO','$','COLOMBIAN PESO');",
            "insert into mxtf_monedas values ('KMF','COMORIAN FRANC','','');",
            "insert into mxtf_monedas values ('CDZ','NEW ZA\u00cfRE','','');",
            "insert into mxtf_monedas values ('NZD','NEW ZEALAND DOLLAR','$','NEW ZEALAND DOLLAR\u00a0(1)');",
            "insert into mxtf_monedas values ('CRC','COSTA RICAN COL\u00d3N','?','');",
            "insert into mxtf_monedas values ('HRK','KUNA AND CROATIAN DINAR','KN','');",
            "insert into mxtf_monedas values ('CUP','CUBAN PESO','?','');",
            "insert into mxtf_monedas values ('CZK','CZECH KORUNA','KC','CZECH KORUNA');",
            "insert into mxtf_monedas values ('DKK','DANISH KRONE','KR','DANISH KRONE');",
            "insert into mxtf_monedas values ('DJF','DJIBOUTI FRANC','','');",
            "insert into mxtf_monedas values ('XCD','EAST CARIBBEAN DOLLAR','$','');",
            "insert into mxtf_monedas values ('DOP','DOMINICAN REPUBLIC PESO','RD$','');",
            "insert into mxtf_monedas values ('TPE','TIMORIAN ESCUDO','','');",
            "insert into mxtf_monedas values ('USD','US\u00a0DOLLAR','$','U.S. DOLLAR');",
            "insert into mxtf_monedas values ('EGP','EGYTIAN POUND','','');",
            "insert into mxtf_monedas values ('ERN','ERITREIAN NAKFA','','');",
            "insert into mxtf_monedas values ('EEK','KROON','KR','');",
            "insert into mxtf_monedas values ('ETB','BIRR','','');",
            "insert into mxtf_monedas values ('FKP','FALKLAND POUND','','');",
            "insert into mxtf_monedas values ('FJD','FIJI DOLLAR','$','');",
            "insert into mxtf_monedas values ('XPF','FRANC DES COMPTOIRS FRAN\u00c7AIS DU PACIFIQUE','','');",
            "insert into mxtf_monedas values ('GMD','DALASI','','');",
            "insert into mxtf_monedas values ('GEL','LARI','','');",
            "insert into mxtf_monedas values ('GHC','CEDI','','');",
            "insert into mxtf_monedas values ('GIP','GIBRALTAR POUND','','');",
            "insert into mxtf_monedas values ('GTQ','QUETZAL','Q','');",
            "insert into mxtf_monedas values ('GNS','GUINEA SYLI (ALSO KNOWN AS GUINEA FRANC)','','');",
            "insert into mxtf_monedas values ('GWP','GUINEA-BISSAU PESO','','');",
            "insert into mxtf_monedas values ('GYD','GUYANA DOLLAR','$','');",
            "insert into mxtf_monedas values ('HTG','GOURDE','','');",
            "insert into mxtf_monedas values ('HNL','LEMPIRA','L','');",
            "insert into mxtf_monedas values ('HKD','HONG KONG DOLLAR','$','');",
            "insert into mxtf_monedas values ('HUF','FORINT','FT','HUNGARIAN FORINT');",
            "insert into mxtf_monedas values ('ISK','ICELANDIC KR\u00d3NA','KR','ICELANDIC KRONA');",
            "insert into mxtf_monedas values ('INR','INDIAN RUPEE','','INDIAN RUPEE');",
            "insert into mxtf_monedas values ('IDR','RUPIAH','RP','INDONESIAN RUPIAH');",
            "insert into mxtf_monedas values ('IRR','IRANIAN RIAL','?','IRANIAN RIAL');",
            "insert into mxtf_monedas values ('IQD','IRAQI DINAR','','');",
            "insert into mxtf_monedas values ('ILS','SHEKEL','?','ISRAELI NEW SHEQEL');",
            "insert into mxtf_monedas values ('JMD','JAMAICAN DOLLAR','J$','');",
            "insert into mxtf_monedas values ('JPY','YEN','','JAPANESE YEN');",
            "insert into mxtf_monedas values ('JOD','JORDANIAN DINAR','','');",
            "insert into mxtf_monedas values ('KZT','TENGE','??','KAZAKHSTANI TENGE');",
            "insert into mxtf_monedas values ('KES','KENYAN SHILLING','','');",
            "insert into mxtf_monedas values ('LVL','LATS','LS','');",
            "insert into mxtf_monedas values ('LBP','LEBANESE POUND','','');",
            "insert into mxtf_monedas values ('LSL','LOTI','','');",
            "insert into mxtf_monedas values ('LRD','LIBERIAN DOLLAR','$','');",
            "insert into mxtf_monedas values ('LYD','LIBYAN DINAR','','LIBYAN DINAR\u00a0(2)');",
            "insert into mxtf_monedas values ('CHF','SWISS FRANC','CHF','SWISS FRANC');",
            "insert into mxtf_monedas values ('LTL','LITAS','LT','');",
            "insert into mxtf_monedas values ('MOP','PATACA','','');",
            "insert into mxtf_monedas values ('MKD','MACEDONIAN DINAR','???','');",
            "insert into mxtf_monedas values ('MGF','MALAGASY FRANC','','');",
            "insert into mxtf_monedas values ('MWK','MALAWIAN KWACHA','','');",
            "insert into mxtf_monedas values ('MYR','RINGGIT (MALAYSIAN DOLLAR)','RM','MALAYSIAN RINGGIT');",
            "insert into mxtf_monedas values ('MVR','RUFIYAA','','');",
            "insert into mxtf_monedas values ('MLF','MALIAN FRANC','','');",
            "insert into mxtf_monedas values ('MRO','OUGUIYA','','');",
            "insert into mxtf_monedas values ('MUR','MAURITIUS RUPEE','?','MAURITIAN RUPEE');",
            "insert into mxtf_monedas values ('MXN','MEXICAN NEW PESO','$','MEXICAN PESO');",
            "insert into mxtf_monedas values ('MDL','MOLDOVIAN LEU','','');",
            "insert into mxtf_monedas values ('MNT','TUGRIK','?','');",
            "insert into mxtf_monedas values ('MAD','MOROCCAN DIRHAM','','');",
            "insert into mxtf_monedas values ('MZM','METICAL','','');",
            "insert into mxtf_monedas values ('MMK','KYAT','','');",
            "insert into mxtf_monedas values ('NAD','NAMIBIA DOLLAR','$','');",
            "insert into mxtf_monedas values ('NPR','NEPALESE RUPEE','?','NEPALESE RUPEE');",
            "insert into mxtf_monedas values ('ANG','NETHERLANDS ANTILLES GUILDER','','');",
            "insert into mxtf_monedas values ('NIC','C\u00d3RDOBA','','');",
            "insert into mxtf_monedas values ('XOF','WEST AFRICAN FRANC','','');",
            "insert into mxtf_monedas values ('NGN','NAIRA','?','');",
            "insert into mxtf_monedas values ('OMR','RIAL OMANI','?','RIAL OMANI');",
            "insert into mxtf_monedas values ('PKR','PAKISTANI RUPEE','?','PAKISTANI RUPEE');",
            "insert into mxtf_monedas values ('PAB','BALBOA','B/.','');",
            "insert into mxtf_monedas values ('PGK','KINA','','');",
            "insert into mxtf_monedas values ('PYG','GUARANI','GS','');",
            "insert into mxtf_monedas values ('PEI','INTI AND NEW SOL','','NUEVO SOL');",
            "insert into mxtf_monedas values ('PHP','PHILIPPINES PESO','?','PHILIPPINE PESO');",
            "insert into mxtf_monedas values ('PLN','NEW ZLOTY','ZL','POLISH ZLOTY');",
            "insert into mxtf_monedas values ('QAR','QATARI RIYAL','?','QATAR RIYAL');",
            "insert into mxtf_monedas values ('ROL','ROMANIAN LEU','','');",
            "insert into mxtf_monedas values ('RUB','RUSSIAN FEDERATION ROUBLE','???','RUSSIAN RUBLE');",
            "insert into mxtf_monedas values ('RWF','RWANDA FRANC','','');",
            "insert into mxtf_monedas values ('WST','TALA','','');",
            "insert into mxtf_monedas values ('STD','DOBRA','','');",
            "insert into mxtf_monedas values ('SAR','SAUDI RIYAL','?','SAUDI ARABIAN RIYAL');",
            "insert into mxtf_monedas values ('CSD','SERBIAN\u00a0DINAR','','');",
            "insert into mxtf_monedas values ('SCR','SEYCHELLES RUPEE','?','');",
            "insert into mxtf_monedas values ('SLL','LEONE','','');",
            "insert into mxtf_monedas values ('SGD','SINGAPORE DOLLAR','$','SINGAPORE DOLLAR');",
            "insert into mxtf_monedas values ('SBD','SOLOMON ISLANDS DOLLAR','$','');",
            "insert into mxtf_monedas values ('SOS','SOMALI SHILLING','S','');",
            "insert into mxtf_monedas values ('ZAR','RAND','R','SOUTH AFRICAN RAND');",
            "insert into mxtf_monedas values ('LKR','SRI LANKAN RUPEE','?','SRI LANKA RUPEE');",
            "insert into mxtf_monedas values ('SHP','ST HELENA POUND','','');",
            "insert into mxtf_monedas values ('SDG','SUDANESE POUND','','');",
            "insert into mxtf_monedas values ('SRG','SURINAM GUILDER','','');",
            "insert into mxtf_monedas values ('SZL','LILANGENI','','');",
            "insert into mxtf_monedas values ('SEK','SWEDISH KRONA','KR','SWEDISH KRONA');",
            "insert into mxtf_monedas values ('SYP','SYRIAN POUND','','');",
            "insert into mxtf_monedas values ('TWD','NEW TAIWAN DOLLAR','NT$','');",
            "insert into mxtf_monedas values ('TJR','TAJIK ROUBLE','','');",
            "insert into mxtf_monedas values ('TZS','TANZANIAN SHILLING','','');",
            "insert into mxtf_monedas values ('THB','BAHT','?','THAI BAHT');",
            "insert into mxtf_monedas values ('TOP','PAANGA','','');",
            "insert into mxtf_monedas values ('TTD','TRINIDAD AND TOBAGO DOLLAR','TT$','TRINIDAD AND TOBAGO DOLLAR');",
            "insert into mxtf_monedas values ('TND','TUNISIAN DINAR','','TUNISIAN DINAR');",
            "insert into mxtf_monedas values ('TRY','NEW TURKISH LIRA','TL','');",
            "insert into mxtf_monedas values ('TMM','TURKMENISTANI MANAT','','');",
            "insert into mxtf_monedas values ('UGS','UGANDAN SHILLING','','');",
            "insert into mxtf_monedas values ('UAH','HRYVNA','?','');",
            "insert into mxtf_monedas values ('AED','UAE DIRHAM','','U.A.E. DIRHAM');",
            "insert into mxtf_monedas values ('UYU','URUGUAYAN PESO','$U','PESO URUGUAYO');",
            "insert into mxtf_monedas values ('UZS','UZBEKISTANI SOM','??','');",
            "insert into mxtf_monedas values ('VUV','VATU','','');",
            "insert into mxtf_monedas values ('VEF','BOLIVAR FUERTE','BS','BOLIVAR FUERTE');",
            "insert into mxtf_monedas values ('VND','D\u00d4NG','?','');",
            "insert into mxtf_monedas values ('YER','RIYAL','?','');",
            "insert into mxtf_monedas values ('ZMK','ZAMBIAN KWACHA','','');",
            "insert into mxtf_monedas values ('ALL','LEK','','');",
            "insert into mxtf_monedas values ('DZD','ALGERIAN DINAR','','ALGERIAN DINAR');",
            "insert into mxtf_monedas values ('AOA','KWANZA','','');",
            "insert into mxtf_monedas values ('KPW','NORTH KOREAN WON','','');",
            "insert into mxtf_monedas values ('KRW','SOUTH KOREAN WON','','KOREAN WON');",
            "insert into mxtf_monedas values ('KWD','KUWAITI DINAR','','KUWAITI DINAR');",
            "insert into mxtf_monedas values ('KGS','KYRGYZSTANI SOM','','');",
            "insert into mxtf_monedas values ('LAK','KIP','','');"};


    // Tablas existentes


    public static final String DB_SALDO = "mxtf_saldo";
    /**
     * View of each operation joined to its account name, read by obtenerHistoriaOperacionesView.
     */
    public static final String DB_HISTORIAL = "mxtf_historia";
    public static final String DB_TIPO = "mxtf_tipo";
    public static final String DB_CUENTA = "mxtf_cuenta";
    public static final String DB_CUENTA_NOMBRE = "nombre";
    public static final String DB_OPERACION = "mxtf_operacion";
    public static final String DB_TOTALES = "mxtf_totales";
    /**
     * View holding one average per account type, computed from the monthly totals view.
     */
    public static final String DB_PROMEDIO = "mxtf_promedio";
    /**
     * Table of dated exchange rates per currency code, created in onCreate and also by the version
     * 4 upgrade step.
     */
    private static final String DB_TASAS = "mxtf_tasas";
    public static final String DB_MONEDAS = "mxtf_monedas";

    public static final String TIPO_NOMBRE = "nombre";

    private static final String DATABASE_NAME = "mxtf_pa_vlv";
    /**
     * Raising this number makes the helper call onUpgrade with the stored and new versions on the
     * next open; each upgrade step is keyed on the old version.
     */
    private static final int DATABASE_VERSION = 5;

    // Sentencias SQL para crear las tablas y vistas

    private static final String DATABASE_CREATE_TIPO =
            "create table mxtf_tipo(id_tipo integer primary key autoincrement, " + "nombre text not null);";

    /**
     * Account table; id_tipo is declared text, so whatever string the caller passes is stored as
     * is.
     */
    private static final String DATABASE_CREATE_CUENTA =
            "create table mxtf_cuenta(id_cuenta integer primary key autoincrement, " + "id_tipo text not null, nombre text not null);";

    /**
     * Operation table: the date is kept as three integer columns and the amount as a real, with
     * signs set by the caller.
     */
    private static final String DATABASE_CREATE_MOVIMIENTO =
            "create table mxtf_operacion(id_operacion integer primary key autoincrement, dia integer not null, " + "mes integer not null, anio integer not null, id_cuenta integer not null, descripcion text, monto real " +
                    "not null);";

    /**
     * Rate table: one row per recorded rate, with the date split into day, month and year like the
     * operation table.
     */
    private static final String DATABASE_CREATE_TASAS = "create table mxtf_tasas(id_tasa integer primary key autoincrement, " +
            "dia integer not null, " + "mes integer not null, anio integer not null, codigomoneda text not null, tasa " +
            "real not null);";

    /**
     * Currency catalogue keyed by the currency code; only the code is required, the other three
     * columns may be empty.
     */
    private static final String DATABASE_CREATE_MONEDAS = "create table mxtf_monedas (codigomoneda text primary " +
            "key, moneda text," + "simbolomoneda text,nombreimf text);";

    /**
     * Balance view: one row per account, month and year with the sum of its amounts. The left join
     * keeps accounts that have no operations, which then show a single row with null month, year
     * and saldo.
     */
    private static final String DATABASE_CREATE_VIEW_SALDO =
            "CREATE VIEW mxtf_saldo AS select c.id_cuenta as id_cuenta, c" + ".nombre as nombre, " + "o.mes as mes, o.anio as anio, " + "sum(o" + ".monto) as saldo from mxtf_cuenta as c " + "left join mxtf_operacion " + "as o on (c.id_cuenta=o.id_cuenta)" + "group by c.id_cuenta,nombre, mes, anio;";

    /**
     * Distinct year and month pairs from the balance view; an account with no operations adds a
     * pair with both values null.
     */
    private static final String DATABASE_CREATE_VIEW_MES_OPERACION =
            "CREATE VIEW mxtf_mesoperacion AS select distinct anio, mes from mxtf_saldo";


    /**
     * History view: the plain join drops accounts without operations, and operations whose account
     * row was deleted through borrarCuenta alone disappear from it while still staying in
     * mxtf_operacion.
     */
    private static final String DATABASE_CREATE_VIEW_HISTORIA =
            "CREATE VIEW mxtf_historia AS select o.id_operacion as id_operacion, c" + ".nombre as nombre, o.anio as anio, o.mes as mes," + " o.dia  as dia, o.monto as monto, o.descripcion as descripcion from " + "mxtf_cuenta as c join mxtf_operacion as o on  (c.id_cuenta=o.id_cuenta)  " + "order by anio||mes||dia desc;";

    /**
     * Totals per account type, month and year, summed from all accounts of that type; as in the
     * balance view, the left join yields null month and year for accounts with no operations.
     */
    private static final String DATABASE_CREATE_VIEW_TOTALES =
            "CREATE VIEW mxtf_totales AS select c" + ".id_tipo as id_tipo, o.mes as mes, o.anio as anio, " + "sum" + "(o.monto) as monto from mxtf_cuenta as c left join mxtf_operacion as o on (c.id_cuenta=o.id_cuenta)group by id_tipo, mes, anio;";

    /**
     * Average of the monthly totals per type. For example, monthly totals of 100 and 300 for one
     * type give promedio 200; null totals from accounts without operations are ignored by avg.
     */
    private static final String DATABASE_CREATE_VIEW_PROMEDIO =
            "CREATE VIEW mxtf_promedio AS select id_tipo, avg(monto) as promedio  from mxtf_totales  group by id_tipo;";


    /**
     * Adds the two account types in one statement through a union of two selects, right after the
     * type table is made.
     */
    private static final String POPULATE_TIPO = "insert into mxtf_tipo " + "(nombre) select 'Income' union all select 'Expense';";


    /**
     * Opens or creates the database file under DATABASE_NAME and runs onCreate or onUpgrade as the
     * stored version requires.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        DatabaseHelper(Context context)
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs only when the database file does not exist yet, so it must build the full current
         * schema, including everything that onUpgrade adds in steps.
         */
        @Override
        public void onCreate(SQLiteDatabase db)
        {
            db.execSQL(DATABASE_CREATE_TIPO);
            db.execSQL(POPULATE_TIPO);
            db.execSQL(DATABASE_CREATE_CUENTA);
            db.execSQL(DATABASE_CREATE_MOVIMIENTO);
            // Views are created after the tables they select from, and the average and month views
            // after the totals and balance views they read.
            db.execSQL(DATABASE_CREATE_VIEW_SALDO);
            db.execSQL(DATABASE_CREATE_VIEW_HISTORIA);
            db.execSQL(DATABASE_CREATE_VIEW_TOTALES);
            db.execSQL(DATABASE_CREATE_VIEW_PROMEDIO);
            db.execSQL(DATABASE_CREATE_VIEW_MES_OPERACION);
            // The currency table is filled right after it is created, one statement per seed row.
            db.execSQL(DATABASE_CREATE_MONEDAS);
            // Walks the seed array from index 0 to its length minus one; an exception from any
            // insert stops the loop and the creation.
            Integer tam = POPULATE_MONEDAS.length;
            Integer cont = 0;
            while (cont < tam)
            {
                db.execSQL(POPULATE_MONEDAS[cont]);
                cont++;
            }
            // Rate table is created last and starts empty; rows come only from crearTasa.
            db.execSQL(DATABASE_CREATE_TASAS);
        }

        /**
         * Applies each missing schema step in order of old version, so one upgrade may run several
         * steps.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // Stored versions 3 and below lack the currency table; for example, moving from 3 to 5
            // runs this step and the next one.
            if (oldVersion <= 3)
            {
                db.execSQL(DATABASE_CREATE_MONEDAS);
                Integer tam = POPULATE_MONEDAS.length;
                Integer cont = 0;
                while (cont < tam)
                {
                    db.execSQL(POPULATE_MONEDAS[cont]);
                    cont++;
                }
            }

            // Stored version 4 already has the currencies, so only the rate table is added; a
            // version 5 database skips both steps.
            if (oldVersion <= 4)
            {
                db.execSQL(DATABASE_CREATE_TASAS);
            }
        }
    }

    /**
     * Context given at construction and used each time a helper is built.
     */
    private final Context          mCtx;
    /**
     * Current database handle; null until open() or the first asegurarAperturaDB call, and checked
     * for being open before each use.
     */
    private       SQLiteDatabase   mDb;
    /**
     * Helper that produced mDb; kept so a closed handle can be reopened without building a new
     * helper.
     */
    private       DatabaseHelper   mDbHelper;


    /**
     * Constructor - takes the context to allow the database to be
     * opened/created
     *
     * @param ctx
     *            the Context within which to work
     */
    public AdaptadorDBPAVLV(Context ctx)
    {
        // Only stores the context; no database work happens until open() or a data method runs.
        this.mCtx = ctx;
    }

    /**
     * Open the database. If it cannot be opened, try to create a new
     * instance of the database. If it cannot be created, throw an exception to
     * signal the failure
     *
     * @return this (self reference, allowing this to be chained in an
     *         initialization call)
     * @throws SQLException
     *             if the database could be neither opened or created
     */
    public AdaptadorDBPAVLV open() throws SQLException
    {
        // A new helper is built on each call, and getWritableDatabase is where onCreate or
        // onUpgrade runs if needed.
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();

        return this;
    }

    /**
     * Closes the helper and with it the handle it opened; a later data call sees mDb as not open
     * and reopens it.
     */
    public void close()
    {
        mDbHelper.close();
    }

    /**
     * Stores one rate for a currency on a given day and returns the new row id, or -1 if the
     * insert fails as SQLiteDatabase.insert reports.
     */
    public long crearTasa(int dia, int mes, int anio, String codigoMoneda, Double tasa)
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put(DB_OPERACION_DIA, dia);
        initialValues.put(DB_OPERACION_MES, mes);
        initialValues.put(DB_OPERACION_ANIO, anio);
        initialValues.put(DB_COL_CODIGOMONEDA, codigoMoneda);
        initialValues.put(DB_COL_TASA, tasa);

        // Opened after the values are built and just before the insert, so the call works even if
        // open() was never called.
        asegurarAperturaDB();

        return mDb.insert(DB_TASAS, null, initialValues);

    }

    /**
     * Returns rates newest first, so the first row is the most recent match. The date must lie
     * from the given day, month and year to the "Hasta" ones. The currency code and the dates are
     * bound as arguments.
     */
    public Cursor obtenerTasas(String codigoMoneda, int dia, int mes, int anio, int diaHasta, int mesHasta, int anioHasta) throws SQLException
    {
        // Returns the rate together with its date parts so the caller can tell which day the first
        // row belongs to.
        String[] columnas = new String[]{DB_COL_TASA, DB_OPERACION_DIA, DB_OPERACION_MES, DB_OPERACION_ANIO};
        // Folds each stored date into one integer as year times 10000 plus month times 100 plus
        // day, so a date range becomes a single between test. For example, day 5, month 3, year 12
        // gives 120305. Bound arguments arrive as text, so the casts make the comparison numeric
        // against the integer expression.
        String condicion = " " + DB_COL_CODIGOMONEDA + "=? and " + DB_OPERACION_ANIO + "*10000+" + DB_OPERACION_MES +
                "*100+" + DB_OPERACION_DIA + " between cast(? as integer) and cast(? as integer)";

        asegurarAperturaDB();

        // The bounds are folded the same way in Java before binding; a distinct query sorted
        // newest first by year, then month, then day.
        Cursor mCursor = mDb.query(true, DB_TASAS, columnas, condicion, new String[]{String.valueOf(codigoMoneda),
                String.valueOf(anio * 10000 + mes * 100 + dia), String.valueOf(anioHasta * 10000 + mesHasta * 100 + diaHasta)},
                null, null, DB_OPERACION_ANIO + " " +
                "desc," + DB_OPERACION_MES + " desc ," + DB_OPERACION_DIA + " desc", null);
        if (mCursor != null)
        {
            // Moves to the first row so callers can read the newest rate at once; on an empty
            // result the cursor stays before the first row.
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Lists every currency code in ascending code order. If the query throws an SQLException it is
     * logged and null is returned instead of a cursor.
     */
    public Cursor obtenerMonedas()
    {
        Cursor elCursor = null;
        asegurarAperturaDB();
        try
        {
            elCursor = mDb.query(DB_MONEDAS, new String[]{CODIGO}, null, null, null, null, CODIGO);
            if (elCursor != null)
            {
                // The count check leaves an empty cursor where it is and only positions a
                // non-empty one on its first row.
                if (elCursor.getCount() > 0)
                {
                    elCursor.moveToFirst();
                }
            }
        } catch (SQLException e)
        {
            Log.e("DbAdapter ->", e.toString(), e);
        }
        return elCursor;
    }

    /**
     * Crea una operación nueva en la DB. Recibe como argumentos el día (dia),
     * mes, año, la cuenta (idCuenta), la descripción y el monto
     *
     * @param dia
     * @param mes
     * @param anio
     * @param descripcion
     * @param monto
     * @param idCuenta
     * @return long resultado
     */
    public long crearOperacion(int dia, int mes, int anio, Long idCuenta, String descripcion, Double monto)
    {

        // The values map keys match the operation table columns one for one, and the id column is
        // left out so autoincrement assigns it.
        ContentValues initialValues = new ContentValues();
        initialValues.put(DB_OPERACION_DIA, dia);
        initialValues.put(DB_OPERACION_MES, mes);
        initialValues.put(DB_OPERACION_ANIO, anio);
        initialValues.put(DB_OPERACION_DESCRIPCION, descripcion);
        initialValues.put(DB_OPERACION_MONTO, monto);
        initialValues.put(KEY_ROWID_CUENTA, idCuenta);

        asegurarAperturaDB();
        // Returns the new operation id, or -1 when the insert fails, for example when a required
        // column is null.
        return mDb.insert(DB_OPERACION, null, initialValues);
    }

    /**
     * Actualiza los datos de una operación existente en la base de datos.
     * Recibe como argumentos el id de la operación(id), el día(dia),
     * mes(mes), año(anio), el id de la cuenta(idCuenta), la
     * descripción(descripcion) y el monto(monto)de la operación
     *
     * @param id
     * @param dia
     * @param mes
     * @param anio
     * @param descripcion
     * @param monto
     * @param idCuenta
     * @return boolean resultado
     */
    public boolean actualizarOperacion(long id, Integer dia, Integer mes, Integer anio, Integer idCuenta, String descripcion, Double monto)
    {

        // Every column is overwritten, so callers must pass all fields, not only the changed ones.
        ContentValues initialValues = new ContentValues();
        initialValues.put(DB_OPERACION_DIA, dia);
        initialValues.put(DB_OPERACION_MES, mes);
        initialValues.put(DB_OPERACION_ANIO, anio);
        initialValues.put(DB_OPERACION_DESCRIPCION, descripcion);
        initialValues.put(DB_OPERACION_MONTO, monto);
        initialValues.put(KEY_ROWID_CUENTA, idCuenta);

        asegurarAperturaDB();
        // The id is written into the where clause as a number; the result is true only when at
        // least one row matched that id.
        return mDb.update(DB_OPERACION, initialValues, KEY_ROWID_OPERACION + "=" + id, null) > 0;

    }

    /**
     * Obtiene desde la base de datos, el promedio (promedio) de los ingresos
     * realizados a la fecha, agrupados por mes
     *
     * @return Cursor resultado
     * @throws SQLException
     */
    public Cursor obtenerIngresosMensualesPromedio() throws SQLException
    {
        asegurarAperturaDB();
        // Reads the average for the type stored as 'I'; the where value is fixed in the SQL text,
        // not bound.
        Cursor mCursor = mDb.query(false, DB_PROMEDIO, new String[]{"promedio"},
                KEY_ROWID_TIPO + "='" + "I" + "'", null, null, null, null, null);
        if (mCursor != null)
        {
            if (mCursor.getCount() > 0)
            {
                // Only moves when rows exist; callers must check the cursor count before reading
                // promedio.
                mCursor.moveToFirst();
            }
        }

        return mCursor;
    }

    /**
     * Obtiene desde la base de datos, el promedio (promedio) de los egresos
     * realizados a la fecha, agrupados por mes
     *
     * @return Cursor resultado
     * @throws SQLException
     */
    public Cursor obtenerEgresosMensualesPromedio() throws SQLException
    {
        asegurarAperturaDB();
        // Same query as the income average but for the type stored as 'E'.
        Cursor mCursor = mDb.query(false, DB_PROMEDIO, new String[]{"promedio"},
                KEY_ROWID_TIPO + "='" + "E" + "'", null, null, null, null, null);
        if (mCursor != null)
        {
            if (mCursor.getCount() > 0)
            {
                mCursor.moveToFirst();
            }
        }
        return mCursor;
    }

    /**
     * Finds the accounts with a negative balance in the given month and year, ordered from the
     * most negative upward. For example, balances of -50 and -200 put the -200 account first.
     * Month and year are written into the SQL text, so a null argument becomes the word null and
     * matches no row.
     */
    public Cursor obtenerMayorEgreso(Integer mes, Integer anio) throws SQLException
    {
        asegurarAperturaDB();
        Cursor mCursor = mDb
                .query(false, DB_SALDO, new String[]{"saldo", KEY_ROWID_CUENTA},
                        "saldo" + "<" + 0 + " and " + DB_OPERACION_MES + "=" + mes + " and " +
                                DB_OPERACION_ANIO + "=" + anio, null, null, null, "saldo", null);
        if (mCursor != null)
        {
            if (mCursor.getCount() > 0)
            {
                mCursor.moveToFirst();
            }
        }
        return mCursor;
    }

    /**
     * Create a new cuenta using the information provided. If the
     * information is successfully inserted it returns the rowId of the new
     * information, -1 otherwise
     *
     * @param tipo
     * @param nombre
     * @return long resultado
     */
    public long crearCuenta(String tipo, String nombre)
    {
        // Opens the database before building the values, unlike most other methods, with the same
        // effect.
        asegurarAperturaDB();
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_ROWID_TIPO, tipo);
        initialValues.put(DB_CUENTA_NOMBRE, nombre);

        Log.e("DbAdapter ->", "creando cuenta");
        // Returns the new account id, or -1 on failure; both steps are logged at error level.
        long resultado = mDb.insert(DB_CUENTA, null, initialValues);
        Log.e("DbAdapter ->", "la cuenta es: " + resultado);

        return resultado;

    }

    /**
     * Permite actualizar una Cuenta existente
     *
     * @param id
     * @param idTipo
     * @param nombre
     * @return boolean resultado
     */
    public boolean actualizarCuenta(long id, String idTipo, String nombre)
    {
        // Both the type and the name are replaced; the id is placed in the where clause as a
        // number.
        ContentValues initialValues = new ContentValues();
        asegurarAperturaDB();
        initialValues.put(KEY_ROWID_TIPO, idTipo);
        initialValues.put(DB_CUENTA_NOMBRE, nombre);

        // True only when a row with this id existed and was updated.
        return mDb.update(DB_CUENTA, initialValues, KEY_ROWID_CUENTA + "=" + id, null) > 0;
    }

    /**
     * Obtiene las cuentas en uso en la base de datos
     *
     * @return Cursor con los registros obtenidos
     */
    public Cursor obtenerCuentasListView()
    {
        Cursor elCursor = null;
        asegurarAperturaDB();
        try
        {
            // Aliases id_cuenta as _id because Android cursor adapters need a column with that
            // name; rows are sorted by account name.
            elCursor = mDb.query(DB_CUENTA,
                    new String[]{KEY_ROWID_CUENTA + " as _id", DB_CUENTA_NOMBRE, KEY_ROWID_TIPO}, null, null,
                    null, null, DB_CUENTA_NOMBRE);
            if (elCursor != null)
            {
                if (elCursor.getCount() > 0)
                {
                    elCursor.moveToFirst();
                }
            }
        } catch (SQLException e)
        {
            Log.e("DbAdapter ->", e.toString(), e);
        }
        return elCursor;
    }

    /**
     * Obtiene una cuenta específica dentro de la base de datos
     *
     * @param id
     * @return Cursor con o sin el registro obtenido
     * @throws SQLException
     */
    public Cursor obtenerCuenta(long id) throws SQLException
    {
        // Returns type and name for one account; on an unknown id the cursor is empty and
        // moveToFirst leaves it unpositioned.
        asegurarAperturaDB();
        Cursor mCursor = mDb.query(false, DB_CUENTA, new String[]{KEY_ROWID_TIPO, DB_CUENTA_NOMBRE},
                KEY_ROWID_CUENTA + "=" + id, null, null, null, null, null);
        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Returns one row per month and year for the account from the balance view, with distinct set;
     * an account with no operations gives one row whose month, year and saldo are null.
     */
    public Cursor obtenerSaldosCuenta(long idCuenta) throws SQLException
    {
        asegurarAperturaDB();
        Cursor mCursor = mDb.query(true, DB_SALDO, new String[]{KEY_ROWID_CUENTA, DB_CUENTA_NOMBRE,
                "mes", "anio", "saldo"}, KEY_ROWID_CUENTA + "=" + idCuenta, null, null, null, "anio,mes desc", null);
        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * @return Cursor con la historia ordenada por fecha de las operaciones
     * @throws SQLException
     */
    public Cursor obtenerHistoriaOperacionesView() throws SQLException
    {
        asegurarAperturaDB();
        // Sorts numerically by year, then month, then day, all descending, so the newest operation
        // comes first regardless of the order the view itself declares.
        Cursor mCursor = mDb.query(true, DB_HISTORIAL,
                new String[]{KEY_ROWID_OPERACION, DB_CUENTA_NOMBRE, DB_OPERACION_ANIO, DB_OPERACION_MES, DB_OPERACION_DIA, DB_OPERACION_MONTO, DB_OPERACION_DESCRIPCION},
                null, null, null, null, DB_OPERACION_ANIO + " desc," + DB_OPERACION_MES + " desc," + DB_OPERACION_DIA +
                        " desc", null);
        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Returns the total for one account type in one month and year from the totals view; the type
     * is bound as an argument while month and year are written into the SQL text.
     */
    public Cursor obtenerTotal(String tipo, int mes, int anio)
    {
        String[] columnas = new String[]{KEY_ROWID_TIPO, DB_OPERACION_MES, DB_OPERACION_ANIO, DB_OPERACION_MONTO};
        String condicion = " " + KEY_ROWID_TIPO + "=? and " + DB_OPERACION_MES + "=" + mes + " and " +
                DB_OPERACION_ANIO + "=" + anio;

        asegurarAperturaDB();
        Cursor mCursor = mDb.query(true, DB_TOTALES, columnas, condicion, new String[]{String.valueOf(tipo)}, null,
                null, null, null);
        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Permite borrar desde la base de datos una operación específica.
     *
     * @param id
     * @return boolean True si consigue borrar el registro o False si no logra
     *         borrarlo.
     */
    public boolean borrarOperacion(long id)
    {
        // Deletes a single operation by id; balances and totals change at once because they are
        // views.
        asegurarAperturaDB();

        // True when a row was removed, false when no operation had that id.
        return mDb.delete(DB_OPERACION, KEY_ROWID_OPERACION + "=" + id, null) > 0;
    }

    /**
     * Permite borrar la cuenta con todas sus operaciones de la base de datos
     *
     * @param idCuenta
     * @return boolean True si consigue borrar la cuenta o False si no logra
     *         borrarla.
     */
    public boolean borrarCuentaOperaciones(long idCuenta)
    {
        // Removes the operations first and the account second, so no operations are left pointing
        // at the deleted account.
        Log.e("DbAdapter", "borrando la cuenta: " + idCuenta);
        borrarOperacionesCuenta(idCuenta);
        // The result comes only from deleting the account, so an account that had no operations
        // still yields true.
        return borrarCuenta(idCuenta);
    }

    /**
     * Permite borrar la cuenta de la base de datos, sin tocar sus operaciones
     *
     * @param idCuenta
     * @return boolean True si consigue borrar el registro o False si no logra
     *         borrarlo.
     */
    public boolean borrarCuenta(long idCuenta)
    {
        asegurarAperturaDB();
        Log.e("DbAdapter", "por borrar la cuenta: " + idCuenta);
        boolean resultado = false;
        // Deletes only the account row; its operations remain in mxtf_operacion and vanish from
        // the history view because of its join.
        if (mDb.delete(DB_CUENTA, KEY_ROWID_CUENTA + "=" + idCuenta, null) > 0)
        {
            resultado = true;
        }
        return resultado;
    }

    /**
     * Permite borrar todas las operaciones asociadas a una cuenta específica.
     *
     * @param idCuenta
     * @return boolean True si consigue borrar al menos un registro o False si
     *         no borra ninguno.
     */
    public boolean borrarOperacionesCuenta(long idCuenta)
    {
        asegurarAperturaDB();
        Log.e("DbAdapter", "por borrar las operaciones: " + idCuenta);
        boolean resultado = false;
        // Deletes every operation of the account in one statement; false means the account had
        // none or the id is unknown.
        if (mDb.delete(DB_OPERACION, KEY_ROWID_CUENTA + "=" + idCuenta, null) > 0)
        {
            resultado = true;
        }
        return resultado;
    }

    public Cursor obtenerHistoriaMesesOperacionView() throws SQLException
    {
        asegurarAperturaDB();
        // No sort order is given, so pairs come back in whatever order SQLite produces for the
        // distinct view.
        Cursor mCursor = mDb.query(false, DB_MESOPERACION, new String[]{DB_OPERACION_ANIO, DB_OPERACION_MES},
                null, null, null, null, null, null);
        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Called at the start of every data method so callers need not call open() first.
     */
    public void asegurarAperturaDB()
    {
        // First use: builds the helper and opens a writable database, which may run onCreate or
        // onUpgrade.
        if (mDb == null)
        {
            mDbHelper = new DatabaseHelper(mCtx);
            mDb = mDbHelper.getWritableDatabase();
        }
        // After close() the handle exists but is closed, so the existing helper hands out an open
        // writable database again.
        if (!mDb.isOpen())
        {
            mDb = mDbHelper.getWritableDatabase();
        }
    }
}
