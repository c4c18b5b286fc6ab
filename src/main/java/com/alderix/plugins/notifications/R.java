package com.alderix.plugins.notifications;

public final class R {


  public static final class raw {
    public static final int custom_sound = 0x7f0b0000;
  }


  public static final class drawable {
    public static final int ic_notif = 0x7f060086;
    public static final int ic_notif_large = 0x7f060087;
  }
}
