package com.mirelor.web.config.bean;

/**
 * Settings of a web page; GeneralWebViewActivity keeps one but reads none yet.
 */
public class WebConfigBean {
}
