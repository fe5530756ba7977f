package com.easemob.xxdd.activity;

public class RoomMainActivity extends BaseActivity {
}
