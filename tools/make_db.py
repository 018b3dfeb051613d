#!/usr/bin/python3
"""Makes src/main/assets/droidappdb4pnj, the app's bundled SQLite database.
places: a plain city list with coordinates and zones. ephem: the Moon's geocentric apparent tropical
ecliptic longitude at 0h UT of each day, 1950-01-01 to 2035-12-31, computed by Debian's python3-ephem,
written as "DDSSMM" (degrees in the sign, sign code, arc minutes). Run from the project's root."""
import datetime, os, sqlite3
import ephem

PLACES = [  # city, state, country, lat, lon, time_zone
    ("Chennai", "Tamil Nadu", "India", "13.06", "80.22", "+05:30"),
    ("Madurai", "Tamil Nadu", "India", "9.93", "78.12", "+05:30"),
    ("Coimbatore", "Tamil Nadu", "India", "11.02", "76.96", "+05:30"),
    ("Bengaluru", "Karnataka", "India", "12.97", "77.59", "+05:30"),
    ("Hyderabad", "Telangana", "India", "17.39", "78.49", "+05:30"),
    ("Mumbai", "Maharashtra", "India", "19.08", "72.88", "+05:30"),
    ("Pune", "Maharashtra", "India", "18.52", "73.86", "+05:30"),
    ("New Delhi", "Delhi", "India", "28.61", "77.21", "+05:30"),
    ("Kolkata", "West Bengal", "India", "22.57", "88.36", "+05:30"),
    ("Colombo", "Western", "Sri Lanka", "6.93", "79.86", "+05:30"),
    ("Kathmandu", "Bagmati", "Nepal", "27.72", "85.32", "+05:45"),
    ("Dubai", "Dubai", "UAE", "25.20", "55.27", "+04:00"),
    ("Singapore", "Singapore", "Singapore", "1.35", "103.82", "+08:00"),
    ("Sydney", "New South Wales", "Australia", "-33.87", "151.21", "+10:00"),
    ("London", "England", "UK", "51.51", "-0.13", "+00:00"),
    ("New York", "New York", "USA", "40.71", "-74.01", "-05:00"),
    ("Los Angeles", "California", "USA", "34.05", "-118.24", "-08:00"),
    ("Toronto", "Ontario", "Canada", "43.65", "-79.38", "-05:00"),
]
SIGNS = ["AR", "TA", "GE", "CN", "LE", "VI", "LI", "SC", "SG", "CP", "AQ", "PI"]

def moon_deg(day):
    date = ephem.Date(day)
    moon = ephem.Moon(date)
    lon = ephem.Ecliptic(ephem.Equatorial(moon.g_ra, moon.g_dec, epoch=date), epoch=date).lon
    minutes = round(lon * 180 / ephem.pi * 60) % 21600
    return "%02d%s%02d" % (minutes % 1800 // 60, SIGNS[minutes // 1800], minutes % 60)

path = "src/main/assets/droidappdb4pnj"
if os.path.exists(path):
    os.remove(path)
db = sqlite3.connect(path)
db.execute("CREATE TABLE places (_id INTEGER PRIMARY KEY, city TEXT, state TEXT, country TEXT,"
           " lat TEXT, lon TEXT, time_zone TEXT)")
db.executemany("INSERT INTO places (city, state, country, lat, lon, time_zone) VALUES (?,?,?,?,?,?)", PLACES)
db.execute("CREATE TABLE ephem (_id INTEGER PRIMARY KEY, dob_date TEXT, moon_deg TEXT)")
day = datetime.date(1950, 1, 1)
while day.year <= 2035:
    db.execute("INSERT INTO ephem (dob_date, moon_deg) VALUES (?,?)",
               ("%d-%d-%d" % (day.day, day.month, day.year), moon_deg(day.strftime("%Y/%m/%d"))))
    day += datetime.timedelta(days=1)
db.commit()
db.execute("VACUUM")
db.close()
