#!/usr/bin/env python3
"""Stand-in for the company's dashboard server, which can't be had here.

A small working replacement (Python 3 standard library only) of just what the picking app calls:
sign-in and token refresh, the orders list, an order's detail, saving picks, the order transitions,
the server-sent change feed (/api/v1/events) and item images. Every answer is computed from the
in-memory state, loaded from dashboard_data.json beside this file at start; a restart starts afresh.

    python3 stubs/dashboard_stub.py --port 8080 [--token-ttl 900]

Binds 127.0.0.1 and prints "listening on http://127.0.0.1:<port>" once it accepts requests
(--port 0 picks a free port).
"""
import argparse
import json
import os
import queue
import secrets
import struct
import threading
import time
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "dashboard_data.json")


class ApiError(Exception):
    def __init__(self, code, detail):
        super().__init__(detail)
        self.code, self.detail = code, detail


class State:
    """Users, companies and orders, with the live tokens and the change-feed subscribers."""

    def __init__(self, path, token_ttl):
        with open(path, encoding="utf-8") as f:
            data = json.load(f)
        self.companies = {c["companyId"]: c for c in data["companies"]}
        self.users = data["users"]
        self.orders = {o["otId"]: o for o in data["orders"]}
        self.token_ttl = token_ttl
        self.access = {}    # token -> (user, expiry)
        self.refresh = {}   # token -> user
        self.subscribers = {}  # company id -> set of queues
        self.lock = threading.RLock()

    def issue(self, user):
        access, refresh = secrets.token_urlsafe(24), secrets.token_urlsafe(24)
        self.access[access] = (user, time.time() + self.token_ttl)
        self.refresh[refresh] = user
        return {"access_token": access, "refresh_token": refresh, "role": user["role"]}

    def login(self, form):
        corporate, username, password = (form.get(k, [""])[0] for k in ("corporate_id", "username", "password"))
        user = next((u for u in self.users if u["corporate_id"].lower() == corporate.strip().lower()
                     and u["username"].lower() == username.strip().lower()), None)
        if user is None or user["password"] != password:
            raise ApiError(401, "Wrong corporate ID, username or password")
        with self.lock:
            tokens = self.issue(user)
        companies = [self.companies[c] for c in user["companies"]]
        tokens["erp_data"] = {"userName": user["username"],
                              "primaryCompanyId": companies[0]["companyId"] if companies else None,
                              "CompanyList": companies}
        return tokens

    def rotate(self, body):
        with self.lock:
            user = self.refresh.pop(body.get("refresh_token", ""), None)
            if user is None:
                raise ApiError(401, "Refresh token not recognised")
            return self.issue(user)

    def user_for(self, header):
        token = (header or "").removeprefix("Bearer ").strip()
        with self.lock:
            user, expiry = self.access.get(token, (None, 0))
        if user is None or expiry < time.time():
            raise ApiError(401, "Not signed in or the session expired")
        return user

    def company(self, user, value):
        try:
            company_id = int(value)
        except (TypeError, ValueError):
            raise ApiError(400, "company_id is required")
        if company_id not in user["companies"]:
            raise ApiError(403, "No access to this company")
        return company_id

    def order(self, company_id, ot_id):
        order = self.orders.get(ot_id)
        if order is None or order["companyId"] != company_id:
            raise ApiError(404, "Order not found")
        return order

    @staticmethod
    def summary(order):
        lines = order["lines"]
        out = {k: v for k, v in order.items() if k != "lines"}
        out["pickLines"] = len(lines)
        out["pickFullLines"] = sum(1 for l in lines if l["fullyPicked"] == 1)
        out["pickSavedLines"] = sum(1 for l in lines if l["pickSaved"] == 1)
        return out

    def detail(self, order, origin):
        lines = [dict(l, imageUrl=origin + l["imageUrl"] if l.get("imageUrl") else None) for l in order["lines"]]
        return {"order": self.summary(order), "lines": lines}

    def list_orders(self, user, query, origin):
        company_id = self.company(user, query.get("company_id", [None])[0])
        status = query.get("status", [""])[0]
        mine = query.get("assigned_to_me", ["false"])[0].lower() == "true"
        with self.lock:
            orders = [self.summary(o) for o in self.orders.values()
                      if o["companyId"] == company_id and (not status or o["status"] == status)
                      and (not mine or o["picker"].lower() == user["username"].lower())]
        return {"orders": orders, "username": user["username"], "role": user["role"]}

    def save_picks(self, user, ot_id, body, origin):
        company_id = self.company(user, body.get("company_id"))
        with self.lock:
            order = self.order(company_id, ot_id)
            if order["status"] != "processing" or order["returnRequestedOn"]:
                raise ApiError(409, "This order can't be changed any more")
            by_id = {l["ofiId"]: l for l in order["lines"]}
            picks = body.get("lines", [])
            for pick in picks:
                line = by_id.get(pick.get("ofi_id"))
                if line is None:
                    raise ApiError(400, f"Line {pick.get('ofi_id')} is not on this order")
                qty = pick.get("picked_qty")
                if not isinstance(qty, (int, float)) or not 0 <= qty <= line["orderedQty"]:
                    raise ApiError(422, f"{line['itemName']}: picked quantity must be from 0 to {line['orderedQty']:g}")
            for pick in picks:
                line = by_id[pick["ofi_id"]]
                line["pickedQty"] = float(pick["picked_qty"])
                line["fullyPicked"] = 1 if pick.get("fully_picked") else 0
                line["pickSaved"] = 1
            order["version"] += 1
            self.publish(company_id, ot_id)
            return self.detail(order, origin)

    def transition(self, user, ot_id, body, origin):
        company_id = self.company(user, body.get("company_id"))
        with self.lock:
            order = self.order(company_id, ot_id)
            if body.get("version") != order["version"]:
                raise ApiError(409, "The order was changed by someone else")
            action = body.get("action")
            if action == "mark_ready2in":
                weight = body.get("final_weight")
                if order["status"] != "processing" or order["returnRequestedOn"]:
                    raise ApiError(409, "This order can't be finished")
                if not isinstance(weight, (int, float)) or weight <= 0:
                    raise ApiError(422, "final_weight must be above 0")
                order["status"], order["finalWeight"] = "ready2in", weight
            elif action == "accept_return":
                if not order["returnRequestedOn"]:
                    raise ApiError(409, "No return was requested")
                order.update(returnRequestedOn=None, returnRequestedByName=None, returnReason=None,
                             picker="", pickerName="")
            else:
                raise ApiError(400, f"Unknown action {action!r}")
            order["version"] += 1
            self.publish(company_id, ot_id)
            return {"order": self.summary(order)}

    def publish(self, company_id, ot_id):
        for q in list(self.subscribers.get(company_id, ())):
            q.put([ot_id])

    def subscribe(self, company_id):
        q = queue.Queue()
        with self.lock:
            self.subscribers.setdefault(company_id, set()).add(q)
        return q

    def unsubscribe(self, company_id, q):
        with self.lock:
            self.subscribers.get(company_id, set()).discard(q)


def png(seed):
    """A 32x32 image of one solid colour chosen from the name."""
    r, g, b = (zlib.crc32(seed.encode()) >> s & 0xFF for s in (16, 8, 0))
    rows = b"".join(b"\x00" + bytes((r, g, b)) * 32 for _ in range(32))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 32, 32, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    state: State = None

    def log_message(self, fmt, *args):
        pass

    def origin(self):
        return "http://" + (self.headers.get("Host") or "127.0.0.1")

    def send(self, code, body, kind="application/json"):
        data = body if isinstance(body, bytes) else json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def body(self):
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode()
        if "application/x-www-form-urlencoded" in (self.headers.get("Content-Type") or ""):
            return parse_qs(raw, keep_blank_values=True)
        try:
            return json.loads(raw or "{}")
        except ValueError:
            raise ApiError(400, "The body is not JSON")

    def route(self, method):
        url = urlparse(self.path)
        parts = url.path.strip("/").split("/")
        query = parse_qs(url.query)
        s = self.state
        if method == "GET" and parts[0] == "images" and len(parts) == 2:
            return self.send(200, png(parts[1]), "image/png")
        if parts[:2] != ["api", "v1"] or len(parts) < 3:
            raise ApiError(404, "Not found")
        rest = parts[2:]
        if method == "POST" and rest == ["auth", "login"]:
            return self.send(200, s.login(self.body()))
        if method == "POST" and rest == ["auth", "refresh"]:
            return self.send(200, s.rotate(self.body()))
        user = s.user_for(self.headers.get("Authorization"))
        if method == "GET" and rest == ["events"]:
            return self.events(s.company(user, query.get("company_id", [None])[0]))
        if rest[0] == "orders":
            if method == "GET" and len(rest) == 1:
                return self.send(200, s.list_orders(user, query, self.origin()))
            ot_id = int(rest[1]) if len(rest) > 1 and rest[1].isdigit() else -1
            if method == "GET" and len(rest) == 2:
                company_id = s.company(user, query.get("company_id", [None])[0])
                with s.lock:
                    return self.send(200, s.detail(s.order(company_id, ot_id), self.origin()))
            if method == "POST" and rest[2:] == ["picks"]:
                return self.send(200, s.save_picks(user, ot_id, self.body(), self.origin()))
            if method == "POST" and rest[2:] == ["transition"]:
                return self.send(200, s.transition(user, ot_id, self.body(), self.origin()))
        raise ApiError(404, "Not found")

    def events(self, company_id):
        q = self.state.subscribe(company_id)
        try:
            self.send_response(200)
            self.send_header("Content-Type", "text/event-stream")
            self.send_header("Cache-Control", "no-cache")
            self.send_header("Connection", "close")
            self.end_headers()
            self.wfile.write(b": connected\n\n")
            self.wfile.flush()
            while True:
                try:
                    ids = q.get(timeout=15)
                    self.wfile.write(b"data: " + json.dumps({"ot_ids": ids}).encode() + b"\n\n")
                except queue.Empty:
                    self.wfile.write(b": ping\n\n")
                self.wfile.flush()
        except OSError:
            pass
        finally:
            self.state.unsubscribe(company_id, q)
            self.close_connection = True

    def handle_method(self, method):
        try:
            self.route(method)
        except ApiError as e:
            self.send(e.code, {"detail": e.detail})

    def do_GET(self):
        self.handle_method("GET")

    def do_POST(self):
        self.handle_method("POST")


def main():
    parser = argparse.ArgumentParser(description=__doc__.split("\n")[0])
    parser.add_argument("--port", type=int, default=8080)
    parser.add_argument("--token-ttl", type=float, default=900, help="access token lifetime in seconds")
    parser.add_argument("--data", default=DATA)
    args = parser.parse_args()
    Handler.state = State(args.data, args.token_ttl)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    print(f"listening on http://127.0.0.1:{server.server_address[1]}", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
