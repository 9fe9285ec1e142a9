package com.lorneren.m3book;

public final class R {
    public static final class anim {
        public static final int caozuoqie_in=0x7f040000;
        public static final int caozuoqie_out=0x7f040001;
        public static final int childviewanim=0x7f040002;
        public static final int cycleinterpolator=0x7f040003;
        public static final int fade=0x7f040004;
        public static final int fronttextanim=0x7f040005;
        public static final int hold=0x7f040006;
        public static final int list_anim_layout=0x7f040007;
        public static final int listanim=0x7f040008;
        public static final int locchildviewanim=0x7f040009;
        public static final int mlistanim=0x7f04000a;
        public static final int mlistanim1=0x7f04000b;
        public static final int mlistanim2=0x7f04000c;
        public static final int mlistanim3=0x7f04000d;
        public static final int myanim=0x7f04000e;
        public static final int myanim1=0x7f04000f;
        public static final int myanim2=0x7f040010;
        public static final int myanimaz=0x7f040011;
        public static final int myanimbig=0x7f040012;
        public static final int pop_enter=0x7f040013;
        public static final int pop_exit=0x7f040014;
        public static final int shukuqiehuan=0x7f040015;
        public static final int shukuqiehuanout=0x7f040016;
        public static final int tuijiananim=0x7f040017;
        public static final int tuijianleft=0x7f040018;
        public static final int tuijianright=0x7f040019;
    }
    public static final class attr {
        public static final int behindOffset=0x7f010003;
        public static final int behindScrollScale=0x7f010005;
        public static final int behindWidth=0x7f010004;
        public static final int fadeDegree=0x7f01000b;
        public static final int fadeEnabled=0x7f01000a;
        public static final int mode=0x7f010000;
        public static final int roundHeight=0x7f010010;
        public static final int roundWidth=0x7f01000f;
        public static final int selectorDrawable=0x7f01000d;
        public static final int selectorEnabled=0x7f01000c;
        public static final int selfdraw=0x7f01000e;
        public static final int shadowDrawable=0x7f010008;
        public static final int shadowWidth=0x7f010009;
        public static final int touchModeAbove=0x7f010006;
        public static final int touchModeBehind=0x7f010007;
        public static final int viewAbove=0x7f010001;
        public static final int viewBehind=0x7f010002;
    }
    public static final class color {
        public static final int background_color=0x7f09000a;
        public static final int black=0x7f090006;
        public static final int dark_gray=0x7f090002;
        public static final int demo_base_info=0x7f09000c;
        public static final int demo_btn_text=0x7f09000d;
        public static final int gray=0x7f09000b;
        public static final int grey=0x7f090008;
        public static final int hui_background=0x7f090004;
        public static final int light_gray=0x7f090003;
        public static final int pref_category=0x7f090009;
        public static final int total_background=0x7f090001;
        public static final int transparent=0x7f090005;
        public static final int transparent_background=0x7f090000;
        public static final int white=0x7f090007;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0a0000;
        public static final int activity_vertical_margin=0x7f0a0001;
        public static final int list_padding=0x7f0a0003;
        public static final int shadow_width=0x7f0a0004;
        public static final int slidingmenu_offset=0x7f0a0002;
    }
}
