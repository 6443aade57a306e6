package com.cyvevel.zoulele.thirdpartyintegration.baichuan;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvevel.zoulele.activity.WebActivity;

/**
 * Taobao authorization page: the web page given by the extras "url" and "title", shown like any
 * other web page. Without a url the page closes at once.
 */
@Route(path = "/ali/web")
public class AliAuthActivity extends WebActivity {
}
