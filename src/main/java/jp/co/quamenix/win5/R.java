package jp.co.quamenix.win5;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int color=0x7f050000;
    }
    public static final class drawable {
        public static final int b01_00=0x7f020000;
        public static final int b01_01=0x7f020001;
        public static final int b01_02=0x7f020002;
        public static final int b01_03=0x7f020003;
        public static final int b02_00=0x7f020004;
        public static final int b02_01=0x7f020005;
        public static final int b02_02=0x7f020006;
        public static final int b_down=0x7f020007;
        public static final int b_up=0x7f020008;
        public static final int color_stateful=0x7f020009;
        public static final int icon=0x7f02000a;
        public static final int logohotttips=0x7f02000b;
    }
    public static final class id {
        public static final int bCancel=0x7f060014;
        public static final int bCustomize01=0x7f06001c;
        public static final int bCustomize02=0x7f060023;
        public static final int bCustomize03=0x7f06002b;
        public static final int bCustomize04=0x7f060033;
        public static final int bCustomize05=0x7f06003b;
        public static final int bDefault=0x7f060041;
        public static final int bKakutei=0x7f060015;
        public static final int bMinus=0x7f06003d;
        public static final int bPlus=0x7f06003e;
        public static final int bStart=0x7f06000b;
        public static final int bUpDown=0x7f06000a;
        public static final int button1=0x7f060002;
        public static final int button2=0x7f060003;
        public static final int button3=0x7f060004;
        public static final int button4=0x7f060005;
        public static final int listView1=0x7f060011;
        public static final int listView2=0x7f060013;
        public static final int listView3=0x7f06002a;
        public static final int listView4=0x7f060032;
        public static final int listView5=0x7f06003a;
        public static final int raceInfo1=0x7f06000d;
        public static final int raceInfo2=0x7f06000e;
        public static final int raceInfo3=0x7f06000f;
        public static final int svMain=0x7f060001;
        public static final int svSub=0x7f060010;
        public static final int tDatanum=0x7f06003f;
        public static final int tDate=0x7f060016;
        public static final int tHNum01=0x7f06001b;
        public static final int tHNum02=0x7f060022;
        public static final int tHNum03=0x7f060029;
        public static final int tHNum04=0x7f060031;
        public static final int tHNum05=0x7f060039;
        public static final int tProb=0x7f060012;
        public static final int tProbrace01=0x7f06001d;
        public static final int tProbrace02=0x7f060024;
        public static final int tProbrace03=0x7f06002c;
        public static final int tProbrace04=0x7f060034;
        public static final int tProbrace05=0x7f06003c;
        public static final int tProbtotal=0x7f060040;
        public static final int tRaceID01=0x7f060017;
        public static final int tRaceID02=0x7f06001e;
        public static final int tRaceID03=0x7f060025;
        public static final int tRaceID04=0x7f06002d;
        public static final int tRaceID05=0x7f060035;
        public static final int tRaceno01=0x7f060019;
        public static final int tRaceno02=0x7f060020;
        public static final int tRaceno03=0x7f060027;
        public static final int tRaceno04=0x7f06002f;
        public static final int tRaceno05=0x7f060037;
        public static final int tSelectedNum01=0x7f06001a;
        public static final int tSelectedNum02=0x7f060021;
        public static final int tSelectedNum03=0x7f060028;
        public static final int tSelectedNum04=0x7f060030;
        public static final int tSelectedNum05=0x7f060038;
        public static final int tTrack01=0x7f060018;
        public static final int tTrack02=0x7f06001f;
        public static final int tTrack03=0x7f060026;
        public static final int tTrack04=0x7f06002e;
        public static final int tTrack05=0x7f060036;
        public static final int textView1=0x7f060000;
        public static final int textView3=0x7f060006;
        public static final int umaBan01=0x7f060007;
        public static final int umaMei01=0x7f060008;
        public static final int umaRate01=0x7f060009;
        public static final int webView1=0x7f06000c;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int row01=0x7f030001;
        public static final int row02=0x7f030002;
        public static final int splash_web_view=0x7f030003;
        public static final int subwin5=0x7f030004;
        public static final int win5main=0x7f030005;
    }
    public static final class string {
        public static final int OKStr=0x7f040004;
        public static final int advertize01=0x7f040007;
        public static final int app_name=0x7f040001;
        public static final int explain01=0x7f040003;
        public static final int explain02=0x7f040006;
        public static final int hello=0x7f040000;
        public static final int showwin5main=0x7f040005;
        public static final int subTitle01=0x7f040002;
        public static final int word01=0x7f040008;
        public static final int word02=0x7f040009;
        public static final int word03=0x7f04000a;
        public static final int word04=0x7f04000b;
    }
}
