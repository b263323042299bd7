package com.beltelin.map;

public final class R {
    public static final class array {
        public static final int arChTi=0x7f080007;
        public static final int arExtra=0x7f080005;
        public static final int arKmMl=0x7f080008;
        public static final int arKmMlValue=0x7f08000a;
        public static final int arLatLon=0x7f080003;
        public static final int arLatLon_valor=0x7f080004;
        public static final int arPontosCardiais=0x7f080009;
        public static final int arSaveNote=0x7f080006;
        public static final int arStatus=0x7f080001;
        public static final int arStatusCor=0x7f080000;
        public static final int arTrackStep=0x7f080002;
    }
    public static final class attr {
        public static final int icon=0x7f010000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int addnote=0x7f020000;
        public static final int addnoteno=0x7f020001;
        public static final int background_plane=0x7f020002;
        public static final int bt_menu=0x7f020003;
        public static final int caroff=0x7f020004;
        public static final int caron=0x7f020005;
        public static final int edit=0x7f020006;
        public static final int file=0x7f020007;
        public static final int file_picker_back=0x7f020008;
        public static final int file_picker_file=0x7f020009;
        public static final int file_picker_folder=0x7f02000a;
        public static final int flag_green=0x7f02000b;
        public static final int flag_red=0x7f02000c;
        public static final int folder=0x7f02000d;
        public static final int gpstrip20=0x7f02000e;
        public static final int ic_launcher=0x7f02000f;
        public static final int line=0x7f020010;
        public static final int lines=0x7f020011;
        public static final int note=0x7f020012;
        public static final int seta=0x7f020013;
        public static final int sky_small=0x7f020014;
        public static final int speedred=0x7f020015;
        public static final int speedyellow=0x7f020016;
        public static final int status0=0x7f020017;
        public static final int status1=0x7f020018;
        public static final int status2=0x7f020019;
        public static final int timepicker_down_normal=0x7f02001a;
        public static final int timepicker_input_selected=0x7f02001b;
        public static final int timepicker_up_normal=0x7f02001c;
        public static final int trackoff=0x7f02001d;
        public static final int trackok=0x7f02001e;
    }
    public static final class id {
        public static final int TvNota=0x7f0c0006;
        public static final int TvPara=0x7f0c0015;
        public static final int TvTitulo=0x7f0c0025;
        public static final int TvTotal=0x7f0c0008;
        public static final int action_settings=0x7f0c002b;
        public static final int bt1=0x7f0c0013;
        public static final int bt2=0x7f0c0014;
        public static final int bt3=0x7f0c0018;
        public static final int bt4=0x7f0c0017;
        public static final int btReset=0x7f0c000a;
        public static final int btajuda=0x7f0c0005;
        public static final int btpreferencias=0x7f0c0004;
        public static final int buttonCancelar=0x7f0c000b;
        public static final int buttonOk=0x7f0c000c;
        public static final int color_picker_view=0x7f0c000d;
        public static final int dialogButtonAdd=0x7f0c0029;
        public static final int dialogButtonCancel=0x7f0c0023;
        public static final int dialogButtonGoto=0x7f0c002a;
        public static final int dialogButtonOk=0x7f0c0022;
        public static final int downButton1=0x7f0c001b;
        public static final int downButton2=0x7f0c001e;
        public static final int downButton3=0x7f0c0021;
        public static final int etNota=0x7f0c0007;
        public static final int etTotal=0x7f0c0009;
        public static final int file_picker_image=0x7f0c0010;
        public static final int file_picker_text=0x7f0c0011;
        public static final int listView1=0x7f0c0024;
        public static final int mainView=0x7f0c0000;
        public static final int mapView=0x7f0c0001;
        public static final int new_color_panel=0x7f0c000e;
        public static final int numCorrect=0x7f0c0016;
        public static final int numEdit=0x7f0c0012;
        public static final int numberEditText1=0x7f0c001a;
        public static final int numberEditText2=0x7f0c001d;
        public static final int numberEditText3=0x7f0c0020;
        public static final int old_color_panel=0x7f0c000f;
        public static final int text_lat=0x7f0c0027;
        public static final int text_lon=0x7f0c0028;
        public static final int text_note=0x7f0c0026;
        public static final int tripButton=0x7f0c0003;
        public static final int tripView=0x7f0c0002;
        public static final int upButton1=0x7f0c0019;
        public static final int upButton2=0x7f0c001c;
        public static final int upButton3=0x7f0c001f;
    }
    public static final class integer {
        public static final int COLOR_BLACK=0x7f070000;
        public static final int COLOR_BLUE=0x7f070005;
        public static final int COLOR_GREEN=0x7f070001;
        public static final int COLOR_GRELHA=0x7f070004;
        public static final int COLOR_RED=0x7f070002;
        public static final int COLOR_WHITE=0x7f070003;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int config_menu=0x7f030001;
        public static final int dialog_color_picker=0x7f030002;
        public static final int file_picker_list_item=0x7f030003;
        public static final int layout_unidade=0x7f030004;
        public static final int layout_unidade_old=0x7f030005;
        public static final int layoutcronometro=0x7f030006;
        public static final int layoutnumtrk=0x7f030007;
        public static final int toast_layout=0x7f030008;
    }
    public static final class menu {
        public static final int main=0x7f0b0000;
    }
    public static final class raw {
        public static final int car1=0x7f050000;
        public static final int sphere=0x7f050001;
    }
    public static final class string {
        public static final int action_settings=0x7f090001;
        public static final int app_name=0x7f090000;
        public static final int desc=0x7f090032;
        public static final int dfLatLon=0x7f090075;
        public static final int dfSaveNote=0x7f090074;
        public static final int dialog_color_picker=0x7f090013;
        public static final int dvExtra1=0x7f09006f;
        public static final int dvExtra2=0x7f090070;
        public static final int dvExtra3=0x7f090071;
        public static final int dvExtra4=0x7f090072;
        public static final int dvTrackStep=0x7f090073;
        public static final int file_size_byte=0x7f09003c;
        public static final int file_size_bytes=0x7f090040;
        public static final int file_size_gb=0x7f09003f;
        public static final int file_size_kb=0x7f09003e;
        public static final int file_size_mb=0x7f09003d;
        public static final int filename=0x7f090033;
        public static final int press_color_to_apply=0x7f090014;
        public static final int stAltitude=0x7f09002d;
        public static final int stBmpGraficoOff=0x7f090079;
        public static final int stBmpGraficoOn=0x7f090078;
        public static final int stCancel=0x7f090009;
        public static final int stCenterGps=0x7f09004e;
        public static final int stCenterGpsOff=0x7f09004f;
        public static final int stCenterGpsOn=0x7f090050;
        public static final int stChTi=0x7f09000c;
        public static final int stColor=0x7f090010;
        public static final int stColorBack=0x7f090011;
        public static final int stColorGrid=0x7f090060;
        public static final int stColorLetter=0x7f090012;
        public static final int stColorTrack=0x7f09005e;
        public static final int stContador=0x7f090007;
        public static final int stCrono=0x7f090005;
        public static final int stCronometro=0x7f09002c;
        public static final int stData=0x7f09002b;
        public static final int stDescida=0x7f09002f;
        public static final int stExit=0x7f09001b;
        public static final int stExitYes=0x7f09001c;
        public static final int stExportGpx=0x7f090035;
        public static final int stExportKml=0x7f090034;
        public static final int stExtra1=0x7f09003a;
        public static final int stExtra2=0x7f09003b;
        public static final int stExtra3=0x7f090041;
        public static final int stExtra4=0x7f090042;
        public static final int stFileDelete=0x7f09001f;
        public static final int stFileError=0x7f09001d;
        public static final int stFileRename=0x7f090020;
        public static final int stFileSelect=0x7f09001e;
        public static final int stGps=0x7f090054;
        public static final int stGpsDisable=0x7f090015;
        public static final int stGpsDown=0x7f090018;
        public static final int stGpsEnable=0x7f090016;
        public static final int stGpsEnabled=0x7f090017;
        public static final int stInfo=0x7f090031;
        public static final int stIniciarCronometro=0x7f090062;
        public static final int stKM=0x7f09000a;
        public static final int stLat=0x7f090003;
        public static final int stLatLon=0x7f09000f;
        public static final int stLoadCar=0x7f090063;
        public static final int stLoadMapFile=0x7f09004c;
        public static final int stLoadMapTheme=0x7f09005c;
        public static final int stLon=0x7f090004;
        public static final int stMap=0x7f090046;
        public static final int stMapDownload=0x7f090043;
        public static final int stMapFileTheme=0x7f090058;
        public static final int stMapFileThemeDownload=0x7f090055;
        public static final int stMapTheme=0x7f090056;
        public static final int stMapaFile=0x7f09004b;
        public static final int stMapaSelect=0x7f09004a;
        public static final int stMapaServer=0x7f090049;
        public static final int stMapaWeb=0x7f090048;
        public static final int stMiles=0x7f09000b;
        public static final int stNoTrack=0x7f09006d;
        public static final int stNote=0x7f09001a;
        public static final int stNoteNumber=0x7f090022;
        public static final int stOk=0x7f090008;
        public static final int stPara=0x7f090076;
        public static final int stRastoColor=0x7f09005f;
        public static final int stReset=0x7f090002;
        public static final int stRunMapName=0x7f090045;
        public static final int stRunMapTrackGPX=0x7f090044;
        public static final int stRunMapTrackKML=0x7f090047;
        public static final int stSave=0x7f090028;
        public static final int stSaveNote=0x7f090027;
        public static final int stSaveNote_summary=0x7f090026;
        public static final int stSelectMapTheme=0x7f090057;
        public static final int stSelectUnit=0x7f09006e;
        public static final int stSetup=0x7f09000e;
        public static final int stShowBmpGrafico=0x7f090077;
        public static final int stShowParcial=0x7f090067;
        public static final int stShowParcialOff=0x7f090066;
        public static final int stShowParcialOn=0x7f090064;
        public static final int stShowTotal=0x7f090065;
        public static final int stShowTotalOff=0x7f090068;
        public static final int stShowTotalOn=0x7f090069;
        public static final int stSpeed=0x7f090006;
        public static final int stStartChronometer=0x7f090061;
        public static final int stSubida=0x7f090030;
        public static final int stTRKname=0x7f090039;
        public static final int stTime=0x7f09000d;
        public static final int stToogle=0x7f090038;
        public static final int stToogleOff=0x7f090036;
        public static final int stToogleOn=0x7f090037;
        public static final int stTotal=0x7f090025;
        public static final int stTrackFileKmlGpx=0x7f09005d;
        public static final int stTrackFileSelect=0x7f09004d;
        public static final int stTrackStep=0x7f09002a;
        public static final int stTrackStep_summary=0x7f090029;
        public static final int stTrack_Loop=0x7f09006b;
        public static final int stTrack_LoopOff=0x7f09006a;
        public static final int stTrack_LoopOn=0x7f09006c;
        public static final int stTrack_Mode=0x7f090052;
        public static final int stTrack_ModeOff=0x7f090051;
        public static final int stTrack_ModeOn=0x7f090053;
        public static final int stTrip=0x7f090019;
        public static final int stTulip=0x7f09002e;
        public static final int stValNote=0x7f090024;
        public static final int stValTotal=0x7f090023;
        public static final int stWebServerMapsforge=0x7f09005a;
        public static final int stWebServerOpenAndro=0x7f09005b;
        public static final int stWebServerTheme=0x7f090059;
        public static final int stWrongNumber=0x7f090021;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppTheme=0x7f0a0001;
    }
    public static final class styleable {
        public static final int[] IconPreferenceScreen = {
            0x7f010000
        };
        public static final int IconPreferenceScreen_icon = 0;
    };
    public static final class xml {
        public static final int preferencias=0x7f040000;
    }
}
