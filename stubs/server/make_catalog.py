#!/usr/bin/env python3
"""Stand-in catalog maker: builds the placeholder data that replaces the app's catalog and image host.

Writes, from nothing but ImageMagick's `convert` and python3's sqlite3:
  stubs/server/images/*.gif, *.png  plain generated placeholder images (solid colours, a word and a
                                    frame number; GIFs of 3 frames), served by stubs.server.StubServer
  src/main/assets/ks.db             the bundled catalog (no version: DatabaseUpdater starts at "0")
  stubs/server/db/1.db              the catalog update, version 1: the same rows plus one gmorning row

Schema, as ImageDatabaseHelper, ImageCursorLoader, GifListActivity, TextureDialog and TextureAdapter
read it:
  imgdata(_id, _table, quote, imageurl)            rows by _table: gmorning, giftemplates,
                                                   imgtemplates (saved rows are added by the app)
  texture(_id, _table, imagetype, imageurl, ordertop)  rows by the (_table, imagetype) pairs of
                                                   EditorAction.getTags()
Image URLs point at the stand-in server: http://127.0.0.1:8765/images/NAME.

Run from anywhere: python3 stubs/server/make_catalog.py
"""
import os
import sqlite3
import subprocess

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.dirname(os.path.dirname(HERE))
IMAGES = os.path.join(HERE, "images")
DBS = os.path.join(HERE, "db")
ASSET = os.path.join(ROOT, "src", "main", "assets", "ks.db")
BASE_URL = "http://127.0.0.1:8765/images/"

SIZE = "120x120"
DELAY = "50"  # centiseconds between frames
PNG_NO_DATES = ["-define", "png:exclude-chunk=date,time"]


def animated(name, word, colours, transparent=False):
    """A 3-frame GIF: solid colour frames (or a coloured dot moving on transparency) with a word
    and the frame number."""
    args = ["convert", "-delay", DELAY, "-loop", "0"]
    if transparent:
        args += ["-dispose", "Background"]
    for i, colour in enumerate(colours, 1):
        if transparent:
            x = 30 + (i - 1) * 30
            frame = ["-size", SIZE, "xc:none", "-fill", colour,
                     "-draw", "circle %d,60 %d,80" % (x, x)]
        else:
            frame = ["-size", SIZE, "xc:" + colour]
        frame += ["-gravity", "center", "-fill", "white", "-pointsize", "22",
                  "-annotate", "0", "%s %d" % (word, i)]
        args += ["("] + frame + [")"]
    args.append(os.path.join(IMAGES, name))
    subprocess.run(args, check=True)


def still(name, draw, colour, frame=False):
    """A static PNG on transparency: a filled shape, or (frame) a 20px border around a clear
    window."""
    paint = ["-fill", "none", "-stroke", colour, "-strokewidth", "20"] if frame else ["-fill", colour]
    args = ["convert", "-size", SIZE, "xc:none"] + paint + ["-draw", draw]
    args += PNG_NO_DATES + [os.path.join(IMAGES, name)]
    subprocess.run(args, check=True)


def make_images():
    os.makedirs(IMAGES, exist_ok=True)
    animated("gm1.gif", "GM", ["#e53935", "#fb8c00", "#fdd835"])
    animated("gm2.gif", "Sun", ["#43a047", "#00897b", "#039be5"])
    animated("gm3.gif", "Day", ["#3949ab", "#8e24aa", "#d81b60"])
    animated("gm4.gif", "New", ["#6d4c41", "#546e7a", "#c0ca33"])
    animated("gt1.gif", "Tpl", ["#5e35b1", "#1e88e5", "#00acc1"])
    animated("it1.gif", "Img", ["#7cb342", "#ffb300", "#f4511e"])
    animated("texture1.gif", "Tx", ["#ad1457", "#6a1b9a", "#283593"])
    animated("texture2.gif", "Tx", ["#2e7d32", "#f9a825", "#ef6c00"])
    animated("animation1.gif", "A", ["#e53935", "#43a047", "#1e88e5"], transparent=True)
    animated("animation2.gif", "B", ["#fdd835", "#8e24aa", "#00897b"], transparent=True)
    animated("overlay1.gif", "Ov", ["#ff7043", "#ffa726", "#ffca28"], transparent=True)
    animated("overlay2.gif", "Ov", ["#26c6da", "#42a5f5", "#7e57c2"], transparent=True)
    still("shape1.png", "circle 60,60 60,15", "#e91e63")
    still("shape2.png", "polygon 60,10 110,110 10,110", "#3f51b5")
    still("frame1.png", "rectangle 10,10 109,109", "#ff9800", frame=True)
    still("frame2.png", "roundrectangle 10,10 109,109 20,20", "#009688", frame=True)


IMGDATA = [
    # _id, _table, quote, imageurl
    (1, "gmorning", "Good morning", BASE_URL + "gm1.gif"),
    (2, "gmorning", "Good morning, sunshine", BASE_URL + "gm2.gif"),
    (3, "gmorning", "Have a nice day", BASE_URL + "gm3.gif"),
    (4, "giftemplates", "Good morning", BASE_URL + "gt1.gif"),
    (5, "imgtemplates", "Good morning", BASE_URL + "it1.gif"),
]
IMGDATA_V1 = IMGDATA + [(6, "gmorning", "A new morning", BASE_URL + "gm4.gif")]

# EditorAction.getTags(): (_table, imagetype)
#   texturenew/type1  FRAME_BORDER_*, CHANGE_BODY/BORDER_COLOR_OR_TEXTURE, BRUSH_*_COLOR_OR_TEXTURE
#   animationnew      ANIMATION_ADD (matched on _table only)
#   overlay/type1     ADD_OVVERLAY
#   shapenew/type2    SHAPE_ADD
#   shapenew/type1    CAMERA_PIC_ADD, VEDIO_CLIP_ADD, GALLERY_PIC_ADD
TEXTURE = [
    # _id, _table, imagetype, imageurl, ordertop
    (1, "texturenew", "type1", BASE_URL + "texture1.gif", 1),
    (2, "texturenew", "type1", BASE_URL + "texture2.gif", 2),
    (3, "animationnew", "type1", BASE_URL + "animation1.gif", 1),
    (4, "animationnew", "type1", BASE_URL + "animation2.gif", 2),
    (5, "overlay", "type1", BASE_URL + "overlay1.gif", 1),
    (6, "overlay", "type1", BASE_URL + "overlay2.gif", 2),
    (7, "shapenew", "type2", BASE_URL + "shape1.png", 1),
    (8, "shapenew", "type2", BASE_URL + "shape2.png", 2),
    (9, "shapenew", "type1", BASE_URL + "frame1.png", 1),
    (10, "shapenew", "type1", BASE_URL + "frame2.png", 2),
]


def make_db(path, imgdata):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.execute("CREATE TABLE imgdata (_id INTEGER NOT NULL, _table TEXT NOT NULL, quote TEXT,"
               " imageurl TEXT, PRIMARY KEY (_id, _table))")
    db.execute("CREATE TABLE texture (_id INTEGER PRIMARY KEY, _table TEXT, imagetype TEXT,"
               " imageurl TEXT, ordertop INTEGER)")
    db.executemany("INSERT INTO imgdata (_id, _table, quote, imageurl) VALUES (?, ?, ?, ?)", imgdata)
    db.executemany("INSERT INTO texture (_id, _table, imagetype, imageurl, ordertop)"
                   " VALUES (?, ?, ?, ?, ?)", TEXTURE)
    db.commit()
    db.close()


if __name__ == "__main__":
    make_images()
    make_db(ASSET, IMGDATA)
    make_db(os.path.join(DBS, "1.db"), IMGDATA_V1)
    print("wrote", ASSET, os.path.join(DBS, "1.db"), "and", IMAGES)
