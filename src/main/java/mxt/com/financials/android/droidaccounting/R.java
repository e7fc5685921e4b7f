package mxt.com.financials.android.droidaccounting;

public final class R {
    public static final class array {
        public static final int nombreMonedas=0x7f050000;
        public static final int simboloMonedas=0x7f050001;
    }
    public static final class attr {
        /** Background color for the ad container. */
        public static final int backgroundColor=0x7f010000;
        /** Keywords associated with the ad for targeting. */
        public static final int keywords=0x7f010003;
        /** Primary text color. */
        public static final int primaryTextColor=0x7f010001;
        /** The refresh interval in seconds. */
        public static final int refreshInterval=0x7f010004;
        /** Secondary text color. */
        public static final int secondaryTextColor=0x7f010002;
    }
    public static final class drawable {
        public static final int cabezadroidtitulosmall=0x7f020000;
        public static final int icon=0x7f020001;
    }
    public static final class id {
        public static final int Button01=0x7f080019;
        public static final int TableLayout01=0x7f080000;
        public static final int TableLayout02=0x7f080028;
        public static final int TableRow01=0x7f08000a;
        public static final int TableRow02=0x7f08000e;
        public static final int TableRow03=0x7f080010;
        public static final int acercade=0x7f080046;
        public static final int ad=0x7f080009;
        public static final int ad1=0x7f080008;
        public static final int anio=0x7f08003d;
        public static final int butconversion=0x7f08002e;
        public static final int confirmarNuevaCuenta=0x7f080027;
        public static final int confirmarNuevaOperacion=0x7f080035;
        public static final int cuenta_borrar=0x7f080047;
        public static final int dash_este_mes=0x7f08000b;
        public static final int dash_historico=0x7f080015;
        public static final int dash_ingresos_mes=0x7f08000c;
        public static final int dash_res_egresos_mes=0x7f08000f;
        public static final int dash_res_ingresos_mes=0x7f08000d;
        public static final int dash_res_sobrante_mes=0x7f080012;
        public static final int dash_sobrante_mes=0x7f080011;
        public static final int egreso=0x7f080026;
        public static final int egresosmensuales=0x7f080017;
        public static final int im1=0x7f080002;
        public static final int ingreso=0x7f080025;
        public static final int ingresosmensuales=0x7f080016;
        public static final int listamonedas=0x7f080030;
        public static final int listarmovimientos=0x7f080043;
        public static final int mayoregresomensual=0x7f080013;
        public static final int mayoregresomensualsaldo=0x7f080014;
        public static final int mes=0x7f08003e;
        public static final int nombrecuenta=0x7f080018;
        public static final int nuevacuenta=0x7f080041;
        public static final int nuevomovimiento=0x7f080040;
        public static final int opCuenta=0x7f080022;
        public static final int opDescripcion=0x7f080023;
        public static final int opMonto=0x7f080021;
        public static final int operacionCuenta=0x7f08001d;
        public static final int operacionDescripcion=0x7f08001c;
        public static final int operacionFecha=0x7f08001a;
        public static final int operacionMonto=0x7f08001b;
        public static final int operacion_fecha=0x7f08002b;
        public static final int operacion_monto=0x7f08002a;
        public static final int operacion_montosecundaria=0x7f080034;
        public static final int operacion_nombrecuenta=0x7f080029;
        public static final int opfecha=0x7f080020;
        public static final int preferencias=0x7f080045;
        public static final int regresar=0x7f080048;
        public static final int reportescorreo=0x7f080044;
        public static final int revisarcuentas=0x7f080042;
        public static final int saldo=0x7f08003f;
        public static final int tablahistoria=0x7f08001e;
        public static final int tableRow1=0x7f08001f;
        public static final int tasacambio=0x7f080032;
        public static final int textView1=0x7f080004;
        public static final int tipoCuenta=0x7f080024;
        public static final int tr1=0x7f080007;
        public static final int tr1a=0x7f080001;
        public static final int tr1b=0x7f080003;
        public static final int tr1c=0x7f080005;
        public static final int tr1cd=0x7f08002c;
        public static final int trtl1=0x7f08002f;
        public static final int trtl2=0x7f080031;
        public static final int trtl3=0x7f080033;
        public static final int txtoperacion_descripcion=0x7f08002d;
        public static final int ver_borrar=0x7f080049;
        public static final int ver_egreso=0x7f08003b;
        public static final int ver_ingreso=0x7f08003a;
        public static final int ver_linea_cuenta=0x7f080037;
        public static final int ver_nombrecuenta=0x7f080038;
        public static final int ver_tablacuenta=0x7f080036;
        public static final int ver_tablaoperaciones=0x7f08003c;
        public static final int ver_terminar=0x7f080006;
        public static final int ver_tipoCuenta=0x7f080039;
    }
    public static final class layout {
        public static final int acercade=0x7f030000;
        public static final int dashboard=0x7f030001;
        public static final int linea=0x7f030002;
        public static final int lineaoperacion=0x7f030003;
        public static final int listacuentas=0x7f030004;
        public static final int listaoperaciones=0x7f030005;
        public static final int main=0x7f030006;
        public static final int nuevacuenta=0x7f030007;
        public static final int nuevaoperacion=0x7f030008;
        public static final int vercuenta=0x7f030009;
    }
    public static final class menu {
        public static final int menuprincipal=0x7f070000;
        public static final int menusecundario=0x7f070001;
        public static final int regresar=0x7f070002;
        public static final int regresarborrar=0x7f070003;
    }
    public static final class string {
        public static final int account=0x7f06000c;
        public static final int acercade=0x7f060052;
        public static final int acercadetexto=0x7f060054;
        public static final int amount=0x7f06000d;
        public static final int anio=0x7f06002b;
        public static final int app_name=0x7f060014;
        public static final int are_you_sure_to_delete_this_account_and_its_operations_=0x7f060000;
        public static final int are_you_sure_to_delete_this_operation_=0x7f060009;
        public static final int are_you_sure_to_save_this_operation=0x7f060010;
        public static final int biggest_expense=0x7f060003;
        public static final int con_un_gasto_de_=0x7f06003d;
        public static final int confirmacionGuardado=0x7f060024;
        public static final int confirmar=0x7f060021;
        public static final int correo_destinatario=0x7f060046;
        public static final int correo_destinatario_de_correo=0x7f060044;
        public static final int cuenta_=0x7f06003f;
        public static final int cuenta_con_mayor_gasto_del_mes_=0x7f06003c;
        public static final int cuenta_nuevaoperacion=0x7f06002f;
        public static final int dash_egresos_mes=0x7f060032;
        public static final int dash_ingresos_mes=0x7f060031;
        public static final int dash_sobrante=0x7f060033;
        public static final int date=0x7f06000e;
        public static final int delete=0x7f06000a;
        public static final int delete_confirmation=0x7f060008;
        public static final int descripcion=0x7f060030;
        public static final int description=0x7f06000b;
        public static final int do_not_expense_more_than=0x7f060004;
        public static final int droid_accounting_reportando=0x7f060035;
        public static final int egreso=0x7f060020;
        public static final int egresos_del_mes_=0x7f06003b;
        public static final int egresosmensuales=0x7f060016;
        public static final int email_destinatario_de_reportes_por_defecto=0x7f060053;
        public static final int env_o_de_correo=0x7f060038;
        public static final int envio_de_reportes=0x7f060047;
        public static final int escribe_el_correo_del_destinatario_de_reportes=0x7f060045;
        public static final int esta_preferencia_permite_seleccionar_la_moneda_por_defecto=0x7f06004a;
        public static final int esta_preferencia_permite_seleccionar_la_moneda_secundaria=0x7f06004f;
        public static final int expenses=0x7f060005;
        public static final int gracias_por_usar_droid_accounting=0x7f060036;
        public static final int hello=0x7f060013;
        public static final int herramienta_de_conversi_n=0x7f060057;
        public static final int historical_behavior=0x7f060002;
        public static final int incomes=0x7f060006;
        public static final int indicadores=0x7f06001d;
        public static final int ingreso=0x7f06001f;
        public static final int ingresos_del_mes_=0x7f06003a;
        public static final int ingresosmensuales=0x7f060015;
        public static final int introduzca_el_simbolo_de_su_moneda_principal=0x7f06004c;
        public static final int introduzca_el_simbolo_de_su_moneda_secundaria=0x7f060051;
        public static final int invalid_amount=0x7f060011;
        public static final int listado_de_operaciones=0x7f060041;
        public static final int listaoperaciones=0x7f060028;
        public static final int listarmovimientos=0x7f06001c;
        public static final int mayoregresomensual=0x7f060017;
        public static final int mes=0x7f06002a;
        public static final int moneda_principal=0x7f060049;
        public static final int moneda_secundaria=0x7f06004e;
        public static final int monedas=0x7f060048;
        public static final int monedas_no_disponibles=0x7f060055;
        public static final int monto=0x7f06002d;
        public static final int no_hay_cuentas=0x7f060026;
        public static final int nombreCuentaInvalido=0x7f060022;
        public static final int nombreCuentaInvalidoTitulo=0x7f060023;
        public static final int nombrecuenta=0x7f06001e;
        public static final int nuevacuenta=0x7f06001a;
        public static final int nuevoingreso=0x7f060018;
        public static final int nuevomovimiento=0x7f060019;
        public static final int operacion_fecha=0x7f06002e;
        public static final int please_type_an_amount=0x7f060012;
        public static final int preferencias=0x7f060043;
        public static final int regresar=0x7f060027;
        public static final int reporte_completo=0x7f060042;
        public static final int reportescorreo=0x7f060034;
        public static final int requerirConfirmacionGuardado=0x7f060025;
        public static final int resumen_de_cuentas=0x7f06003e;
        public static final int resumen_del_mes=0x7f060039;
        public static final int revisarcuentas=0x7f06001b;
        public static final int saldo=0x7f060029;
        public static final int saldomensual=0x7f06002c;
        public static final int saludos=0x7f060037;
        public static final int simbolo_moneda_primaria=0x7f06004d;
        public static final int simbolo_moneda_principal=0x7f06004b;
        public static final int simbolo_moneda_secundaria=0x7f060050;
        public static final int tasa_de_cambio=0x7f060058;
        public static final int tasa_de_cambio_no_disponible=0x7f060056;
        public static final int there_is_no_operations_to_show=0x7f06000f;
        public static final int this_month_=0x7f060007;
        public static final int tipo_de_cuenta_=0x7f060040;
        public static final int ver_borrar=0x7f060001;
    }
    public static final class styleable {
        /** Attributes that can be used with a com_admob_android_ads_AdView.
           @attr name com.admob.android.ads:backgroundColor
           @attr name com.admob.android.ads:primaryTextColor
           @attr name com.admob.android.ads:secondaryTextColor
           @attr name com.admob.android.ads:keywords
           @attr name com.admob.android.ads:refreshInterval
         */
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002,
            0x7f010003, 0x7f010004
        };
        /**
          <p>This symbol is the offset where the {@link mxt.com.financials.android.droidaccounting.R.attr#backgroundColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
         @attr name com.admob.android.ads:backgroundColor
        */
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        /**
          <p>This symbol is the offset where the {@link mxt.com.financials.android.droidaccounting.R.attr#primaryTextColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
         @attr name com.admob.android.ads:primaryTextColor
        */
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        /**
          <p>This symbol is the offset where the {@link mxt.com.financials.android.droidaccounting.R.attr#secondaryTextColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
         @attr name com.admob.android.ads:secondaryTextColor
        */
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
        /**
          <p>This symbol is the offset where the {@link mxt.com.financials.android.droidaccounting.R.attr#keywords}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
         @attr name com.admob.android.ads:keywords
        */
        public static final int com_admob_android_ads_AdView_keywords = 3;
        /**
          <p>This symbol is the offset where the {@link mxt.com.financials.android.droidaccounting.R.attr#refreshInterval}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
         @attr name com.admob.android.ads:refreshInterval
        */
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
    }
    public static final class xml {
        public static final int preferencias=0x7f040000;
    }
}
