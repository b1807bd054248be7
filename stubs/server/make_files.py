#!/usr/bin/env python3
"""Writes the tiny binary files the stub server serves (data/files/): PNG, JPEG, PDF and the POI icons zip."""
import io, os, struct, zlib, zipfile

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data", "files")

def png(w, h, rgb):
    raw = b"".join(b"\x00" + bytes(rgb) * w for _ in range(h))
    def chunk(t, d):
        return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b""))

def jpeg(rgb):
    """A baseline 8x8 JPEG of one flat colour: every block has only a DC coefficient."""
    r, g, b = rgb
    y = 0.299 * r + 0.587 * g + 0.114 * b
    comps = [y, -0.1687 * r - 0.3313 * g + 0.5 * b + 128, 0.5 * r - 0.4187 * g - 0.0813 * b + 128]
    q = bytes([1] * 64)
    out = bytearray(b"\xff\xd8")
    out += b"\xff\xdb" + struct.pack(">H", 67) + b"\x00" + q
    out += b"\xff\xc0" + struct.pack(">HBHHB", 17, 8, 8, 8, 3) + b"\x01\x11\x00\x02\x11\x00\x03\x11\x00"
    # DC table: categories 0..11, each coded with 4 bits (code = category), AC table: only EOB (code 0, 1 bit)
    dc_counts = [0, 0, 0, 12] + [0] * 12
    out += b"\xff\xc4" + struct.pack(">H", 3 + 16 + 12) + b"\x00" + bytes(dc_counts) + bytes(range(12))
    ac_counts = [1] + [0] * 15
    out += b"\xff\xc4" + struct.pack(">H", 3 + 16 + 1) + b"\x10" + bytes(ac_counts) + b"\x00"
    out += b"\xff\xda" + struct.pack(">HB", 12, 3) + b"\x01\x00\x02\x00\x03\x00" + b"\x00\x3f\x00"
    bits = ""
    for c in comps:
        dc = int(round((c - 128) * 8))
        cat = 0 if dc == 0 else abs(dc).bit_length()
        bits += format(cat, "04b")  # canonical codes: 12 codes of length 4 are 0000..1011
        if cat:
            v = dc if dc > 0 else dc + (1 << cat) - 1
            bits += format(v, "0%db" % cat)
        bits += "0"  # EOB
    bits += "1" * (-len(bits) % 8)
    data = bytes(int(bits[i:i + 8], 2) for i in range(0, len(bits), 8))
    out += data.replace(b"\xff", b"\xff\x00") + b"\xff\xd9"
    return bytes(out)

def pdf(text):
    stream = ("BT /F1 18 Tf 40 100 Td (%s) Tj ET" % text).encode()
    objs = [b"<< /Type /Catalog /Pages 2 0 R >>", b"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            b"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            b"<< /Length %d >>\nstream\n" % len(stream) + stream + b"\nendstream",
            b"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"]
    out, offs = bytearray(b"%PDF-1.4\n"), []
    for i, o in enumerate(objs, 1):
        offs.append(len(out))
        out += b"%d 0 obj\n" % i + o + b"\nendobj\n"
    x = len(out)
    out += b"xref\n0 %d\n0000000000 65535 f \n" % (len(objs) + 1) + b"".join(b"%010d 00000 n \n" % o for o in offs)
    out += b"trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n" % (len(objs) + 1, x)
    return bytes(out)

def icons():
    buf = io.BytesIO()
    with zipfile.ZipFile(buf, "w", zipfile.ZIP_DEFLATED) as z:
        for i, c in ((1, (220, 60, 60)), (2, (60, 140, 220)), (3, (60, 180, 90))):
            zi = zipfile.ZipInfo("%d.png" % i, (2026, 1, 1, 0, 0, 0))
            z.writestr(zi, png(16, 16, c))
    return buf.getvalue()

os.makedirs(OUT, exist_ok=True)
files = {
    "logo.png": png(32, 32, (20, 80, 160)), "flight-map.png": png(24, 16, (120, 170, 220)),
    "cover.jpg": jpeg((40, 120, 200)), "day1.jpg": jpeg((230, 160, 40)), "day2.jpg": jpeg((60, 160, 80)),
    "hotel.jpg": jpeg((180, 90, 60)), "voucher.pdf": pdf("Travel voucher TRIP123"),
    "guide.pdf": pdf("Destination guide"), "room.pdf": pdf("Hotel room guide"), "icons.zip": icons(),
    "tram.mp4": b"\x00\x00\x00\x18ftypmp42\x00\x00\x00\x00mp42isom" + b"\x00\x00\x00\x08free",
}
for name, data in files.items():
    with open(os.path.join(OUT, name), "wb") as f:
        f.write(data)
    print(name, len(data))
