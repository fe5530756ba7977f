#!/usr/bin/env python3
"""Builds the small province/city/district database R.raw.city (src/main/res/raw/city.db) that
whereview.CityDataHelper copies and reads. Usage: python3 scripts/build_city_db.py src/main/res/raw/city.db"""
import sqlite3, os, sys
out = sys.argv[1]
if os.path.exists(out): os.remove(out)
data = [
    ("110000", "北京市", [("110100", "北京市", [("110101", "东城区"), ("110102", "西城区"), ("110105", "朝阳区"), ("110108", "海淀区")])]),
    ("310000", "上海市", [("310100", "上海市", [("310101", "黄浦区"), ("310104", "徐汇区"), ("310115", "浦东新区")])]),
    ("320000", "江苏省", [("320100", "南京市", [("320102", "玄武区"), ("320104", "秦淮区"), ("320106", "鼓楼区")]),
                          ("320500", "苏州市", [("320505", "虎丘区"), ("320506", "吴中区"), ("320508", "姑苏区")])]),
    ("330000", "浙江省", [("330100", "杭州市", [("330102", "上城区"), ("330106", "西湖区"), ("330108", "滨江区")]),
                          ("330200", "宁波市", [("330203", "海曙区"), ("330212", "鄞州区")])]),
    ("440000", "广东省", [("440100", "广州市", [("440103", "荔湾区"), ("440104", "越秀区"), ("440106", "天河区")]),
                          ("440300", "深圳市", [("440303", "罗湖区"), ("440304", "福田区"), ("440305", "南山区")])]),
]
db = sqlite3.connect(out)
db.executescript("""
CREATE TABLE android_metadata (locale TEXT);
CREATE TABLE province (code TEXT PRIMARY KEY, name TEXT NOT NULL);
CREATE TABLE city (code TEXT PRIMARY KEY, name TEXT NOT NULL, province_code TEXT NOT NULL);
CREATE TABLE district (code TEXT PRIMARY KEY, name TEXT NOT NULL, city_code TEXT NOT NULL);
""")
db.execute("INSERT INTO android_metadata VALUES (?)", ("zh_CN",))
for pc, pn, cities in data:
    db.execute("INSERT INTO province VALUES (?, ?)", (pc, pn))
    for cc, cn, districts in cities:
        db.execute("INSERT INTO city VALUES (?, ?, ?)", (cc, cn, pc))
        for dc, dn in districts:
            db.execute("INSERT INTO district VALUES (?, ?, ?)", (dc, dn, cc))
db.commit()
db.execute("VACUUM")
db.close()
