#!/usr/bin/env python3
"""Writes placeholder art: a small PNG of one solid colour per name.

    tools/placeholder_png.py RRGGBB name [name ...]

Each name becomes src/main/res/drawable/NAME.png (24x24). The art of the app is not part of its
sources; these placeholders only show where each image stands.
"""
import os, struct, sys, zlib

RES = os.path.join(os.path.dirname(os.path.dirname(os.path.abspath(__file__))), 'src/main/res/drawable')


def png(rgb, size=24):
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    row = b'\0' + bytes(rgb) * size
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(row * size)) + chunk(b'IEND', b''))


def main():
    colour = bytes.fromhex(sys.argv[1])
    os.makedirs(RES, exist_ok=True)
    for name in sys.argv[2:]:
        with open(os.path.join(RES, name + '.png'), 'wb') as out:
            out.write(png(colour))


if __name__ == '__main__':
    main()
