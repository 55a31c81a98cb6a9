#!/usr/bin/env python3
"""Stand-in for the community bridge server, which cannot be had here: a small working
replacement that keeps its users and backups in memory while it runs.

    python3 stubs/bridge.py PORT SEARCHES_JSON

It serves on 127.0.0.1:PORT (0 picks a free port) and prints "listening on http://127.0.0.1:N",
the address to give the app as -Dsearchwith.bridge.url.
  POST /user/sync   {"handle", "totalXp"}   stores or updates that user; answers the stored entry
  GET  /leaderboard                         {"users": the synced users by XP, highest first,
                                             "searches": the list read from SEARCHES_JSON}
  POST /backups     {"handle", "payload"}   stores the user's backup
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

# The ranks' thresholds and labels, as the app's SearchRank gives them.
RANKS = [(0, "Iron"), (100, "Bronze"), (500, "Silver"), (2000, "Gold"), (5000, "Platinum"),
         (15000, "Diamond"), (40000, "Ascendant"), (80000, "Immortal"), (100000, "Radiant")]

users = {}
backups = {}


def rank_label(xp):
    return [label for minimum, label in RANKS if xp >= minimum][-1]


class Bridge(BaseHTTPRequestHandler):
    def answer(self, status, body):
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        if self.path != "/leaderboard":
            return self.answer(404, {"error": "no such path"})
        ranked = sorted(users.values(), key=lambda u: u["total_points"], reverse=True)
        self.answer(200, {"users": ranked, "searches": self.server.searches})

    def do_POST(self):
        try:
            body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))))
            handle = body["handle"]
            if self.path == "/user/sync":
                xp = int(body["totalXp"])
                users[handle] = {"username": handle, "total_points": xp, "rank_label": rank_label(xp)}
                return self.answer(200, users[handle])
            if self.path == "/backups":
                backups[handle] = body["payload"]
                return self.answer(200, {"handle": handle, "size": len(backups[handle])})
            self.answer(404, {"error": "no such path"})
        except (ValueError, KeyError, TypeError) as e:
            self.answer(400, {"error": f"bad request: {e}"})


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Bridge)
    with open(sys.argv[2]) as f:
        server.searches = json.load(f)
    print(f"listening on http://127.0.0.1:{server.server_port}", flush=True)
    server.serve_forever()
