#!/usr/bin/env python3
"""Builds the bundled dictionary (src/main/assets/bangla) and the vocabulary list
(src/main/assets/word_by_category.txt) from Unicode CLDR's npm packages
cldr-annotations-full, cldr-annotations-derived-full and cldr-localenames-full 48.2.0.

usage: python3 tools/make_dictionary.py NODE_MODULES_DIR
"""
import json
import os
import sqlite3
import sys

NM = sys.argv[1]
ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..")
ASSETS = os.path.join(ROOT, "src", "main", "assets")
LANGS = ("en", "bn", "ko")
CATEGORIES = (("territories", "Countries and Regions"), ("languages", "Languages"), ("scripts", "Scripts"))


def load(path, *keys):
    with open(os.path.join(NM, path), encoding="utf-8") as f:
        d = json.load(f)
    for k in keys:
        d = d[k]
    return d


def names(group):
    """{key: (en, bn, ko)} for the keys that all three languages name."""
    per = []
    for l in LANGS:
        if group in ("annotations", "annotationsDerived"):
            pkg = "cldr-annotations-full" if group == "annotations" else "cldr-annotations-derived-full"
            d = load(f"{pkg}/{group}/{l}/annotations.json", group, "annotations")
            per.append({k: v["tts"][0] for k, v in d.items() if "tts" in v})
        else:
            per.append(load(f"cldr-localenames-full/main/{l}/{group}.json", "main", l, "localeDisplayNames", group))
    return {k: (per[0][k], per[1][k], per[2][k]) for k in per[0] if k in per[1] and k in per[2]}


# Revised Romanization, letter by letter
INITIAL = ["g", "kk", "n", "d", "tt", "r", "m", "b", "pp", "s", "ss", "", "j", "jj", "ch", "k", "t", "p", "h"]
MEDIAL = ["a", "ae", "ya", "yae", "eo", "e", "yeo", "ye", "o", "wa", "wae", "oe", "yo", "u", "wo", "we", "wi",
          "yu", "eu", "ui", "i"]
FINAL = ["", "k", "k", "k", "n", "n", "n", "t", "l", "k", "m", "l", "l", "l", "p", "l", "m", "p", "p", "t", "t",
         "ng", "t", "t", "k", "t", "p", "t"]


def romanize(text):
    out = []
    for ch in text:
        c = ord(ch) - 0xAC00
        if 0 <= c < 11172:
            out.append(INITIAL[c // 588] + MEDIAL[(c % 588) // 28] + FINAL[c % 28])
        else:
            out.append(ch)
    return "".join(out)


# details_fr1 rows: meanings|_|examples|_|definitions|_|details|_|synonyms
DETAILS = {
    "bangladesh": "বাংলাদেশ|_|['Bangladesh lies on the delta of the Ganges.','She flew to Bangladesh last spring.']"
                  "|_|{'noun': ['A country in South Asia, east of India.']}"
                  "|_|{'noun': [{'def': 'A country in South Asia on the Bay of Bengal.', "
                  "'example': 'Dhaka is the capital of Bangladesh.','synonym': 'People\\'s Republic of Bangladesh'}]}"
                  "|_|{'noun': ['People\\'s Republic of Bangladesh']}",
    "south korea": "দক্ষিণ কোরিয়া|_|['South Korea is known for its technology.','We visited Seoul in South Korea.']"
                   "|_|{'noun': ['A country in East Asia, on the south of the Korean Peninsula.']}"
                   "|_|{'noun': [{'def': 'A country in East Asia whose capital is Seoul.', "
                   "'example': 'Busan is a port city of South Korea.','synonym': 'Republic of Korea'}]}"
                   "|_|{'noun': ['Republic of Korea']}",
    "korean": "কোরিয়ান|_|['Korean is written in Hangul.','He is learning Korean at night school.']"
              "|_|{'noun': ['The language of Korea.']}"
              "|_|{'noun': [{'def': 'The language spoken in North and South Korea.', "
              "'example': 'The menu was in Korean.','synonym': 'Korean language'}]}"
              "|_|{'noun': ['Korean language']}",
}


def main():
    groups = {g: names(g) for g in ("annotations", "annotationsDerived") + tuple(g for g, _ in CATEGORIES)}
    words = {}
    for named in groups.values():
        for en, bn, ko in named.values():
            words.setdefault(en.lower(), (bn, ko))
    rows = sorted(words.items())

    path = os.path.join(ASSETS, "bangla")
    if os.path.exists(path):
        os.remove(path)
    con = sqlite3.connect(path)
    con.executescript("""
        CREATE TABLE word (id INTEGER PRIMARY KEY, en TEXT, fr TEXT, fr1 TEXT, fr2 TEXT, prn1 TEXT, prn2 TEXT);
        CREATE TABLE fr (id INTEGER PRIMARY KEY, en TEXT, fr TEXT);
        CREATE TABLE fr1 (id INTEGER PRIMARY KEY, fr1 TEXT, fr2 TEXT, en TEXT, prn1 TEXT, prn2 TEXT);
        CREATE TABLE fr2 (id INTEGER PRIMARY KEY, fr2 TEXT, fr1 TEXT, en TEXT, prn1 TEXT, prn2 TEXT);
        CREATE TABLE fav (id INTEGER, en TEXT, fr TEXT);
        CREATE TABLE details_fr1 (en TEXT, det TEXT);
    """)
    full = [(i + 1, en, bn, ko, romanize(ko)) for i, (en, (bn, ko)) in enumerate(rows)]
    con.executemany("INSERT INTO word VALUES (?, ?, ?, ?, ?, ?, '')", [(i, en, bn, bn, ko, p) for i, en, bn, ko, p in full])
    con.executemany("INSERT INTO fr VALUES (?, ?, ?)", [(i, en, bn) for i, en, bn, ko, p in full])
    by_bn = sorted(full, key=lambda r: (r[2], r[1]))
    con.executemany("INSERT INTO fr1 VALUES (?, ?, ?, ?, ?, '')",
                    [(n + 1, bn, ko, en, p) for n, (i, en, bn, ko, p) in enumerate(by_bn)])
    by_ko = sorted(full, key=lambda r: (r[3], r[1]))
    con.executemany("INSERT INTO fr2 VALUES (?, ?, ?, ?, ?, '')",
                    [(n + 1, ko, bn, en, p) for n, (i, en, bn, ko, p) in enumerate(by_ko)])
    con.executemany("INSERT INTO details_fr1 VALUES (?, ?)", sorted(DETAILS.items()))
    con.commit()
    con.execute("VACUUM")
    con.close()

    with open(os.path.join(ASSETS, "word_by_category.txt"), "w", encoding="utf-8") as f:
        for group, title in CATEGORIES:
            f.write("###" + title + "\n")
            for en in sorted({v[0].lower() for v in groups[group].values()}):
                f.write(en + "\n")
    print(len(rows), "words")


main()
