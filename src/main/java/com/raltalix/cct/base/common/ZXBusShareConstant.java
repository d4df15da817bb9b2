/*
 * Gathers the texts and addresses used when sharing the app: the app name, titles, comment, SMS
 * body and image paths taken from Constant. TITLE and COMMENT hold the same slogan, and IMAGE_URL,
 * TITLE_URL, URL and SITE_URL all hold the same page address.
 */
package com.raltalix.cct.base.common;

import com.raltalix.cct.base.http.ZXBusUrlConfig;

public class ZXBusShareConstant {

  public static final String APP_NAME = "智行公交";
  public static final String IMAGE_PATH = Constant.FILE_ICON_PATH;
  public static final String LINE_IMAGE_PATH = Constant.FILE_BUS_SHARE_LINEIMG_PATH;
  public static final String IMAGE_URL = "http://www.bus-app.example/mobile/test.html";

  public static final String RED_PACK_TITLE = "我在智行公交APP的免费公交活动中领取了2元微信红包，小伙伴们赶紧来领取呀";

  public static final String TITLE = "智行公交，智慧出行，公交中的定位王！";
  public static final String TITLE_URL = "http://www.bus-app.example/mobile/test.html";
  public static final String URL = "http://www.bus-app.example/mobile/test.html";
  public static final String COMMENT = "智行公交，智慧出行，公交中的定位王！";
  public static final String SITE_URL = "http://www.bus-app.example/mobile/test.html";

  public static final String SHARE_SDK_KEY = "YOUR_SHARE_SDK_KEY";

  public static final String SMS_BODY = "智行公交，智慧出行，公交中的定位王！真的很好用 赶快下载吧：http://www.bus-app.example/mobile/test.html";

  /**
   * Built when the class initializes by appending the download path to ZXBusUrlConfig.ZUES, so it
   * is not inlined like the literal fields.
   */
  public static final String APP_DOWNLOADURL = ZXBusUrlConfig.ZUES + "/mobile/download";
}
