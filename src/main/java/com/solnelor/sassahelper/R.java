package com.solnelor.sassahelper;

public final class R {
  private R() {}

  public static final class color {
    public static final int black=0x7f050021;
    public static final int purple_200=0x7f050242;
    public static final int purple_500=0x7f050243;
    public static final int purple_700=0x7f050244;
    public static final int teal_200=0x7f050252;
    public static final int teal_700=0x7f050253;
    public static final int white=0x7f050259;
    private color() {}
  }

  public static final class drawable {
    public static final int close_icon=0x7f070060;
    public static final int developer_logo=0x7f070066;
    public static final int edit_text=0x7f070067;
    public static final int gradient_one=0x7f070068;
    public static final int ic_launcher_background=0x7f07006b;
    public static final int ic_launcher_foreground=0x7f07006c;
    public static final int ig_icon=0x7f070074;
    public static final int round_corners=0x7f07009e;
    public static final int rounded_banner=0x7f07009f;
    public static final int white_round_coners=0x7f0700a4;
    private drawable() {}
  }

  public static final class id {
    public static final int progressBar=0x7f080157;
    public static final int txtTittle=0x7f0801d3;
    public static final int webUi=0x7f0801e1;
    public static final int websiteView=0x7f0801e2;
    private id() {}
  }

  public static final class layout {
    public static final int activity_main=0x7f0b001c;
    public static final int activity_splash=0x7f0b001d;
    private layout() {}
  }

  public static final class mipmap {
    public static final int ic_launcher=0x7f0d0000;
    public static final int ic_launcher_foreground=0x7f0d0001;
    public static final int ic_launcher_round=0x7f0d0002;
    private mipmap() {}
  }

  public static final class string {
    public static final int app_name=0x7f0f001c;
    private string() {}
  }

  public static final class style {
    public static final int Theme_SassaHelper=0x7f10025e;
    private style() {}
  }

}
