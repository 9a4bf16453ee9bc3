// Stand-in backend routes: the auth part of StandInServer, a plain sign-in service. Accounts made by
// sign-up live in memory; resend marks the address verified; sign-in hands out a bearer token.
package unnamed.server

import java.util.UUID
import org.json.JSONObject
import unnamed.server.StandInServer.Reply

object AuthRoutes {
    private class Account(val name: String, val email: String, val password: String) {
        var verified = false
    }

    fun register(server: StandInServer) {
        val accounts = HashMap<String, Account>()
        val tokens = HashMap<String, Account>()
        fun reply(status: Int, error: String?, message: String) =
            Reply.json(JSONObject().put("error", error ?: JSONObject.NULL).put("message", message), status)
        fun token(call: StandInServer.Call) = call.header("Authorization").orEmpty().removePrefix("Bearer ")

        server.route("POST", "/auth/sign-up") { call ->
            val body = call.json()
            val email = body.optString("email")
            synchronized(accounts) {
                when {
                    !email.contains('@') -> reply(422, null, "Enter a valid email address")
                    body.optString("password").length < 8 -> reply(422, null, "The password needs at least 8 characters")
                    email in accounts -> reply(409, "USER_ALREADY_EXISTS", "An account with this email exists")
                    else -> {
                        accounts[email] = Account(body.optString("name"), email, body.optString("password"))
                        Reply.json(JSONObject(), 201)
                    }
                }
            }
        }
        server.route("POST", "/auth/resend-verification") { call ->
            val account = synchronized(accounts) { accounts[call.json().optString("email")] }
            if (account == null) reply(404, null, "No account with this email") else {
                account.verified = true
                Reply.json(JSONObject())
            }
        }
        server.route("POST", "/auth/sign-in") { call ->
            val body = call.json()
            val account = synchronized(accounts) { accounts[body.optString("email")] }
            when {
                account == null || account.password != body.optString("password") -> reply(401, null, "Wrong email or password")
                !account.verified -> reply(403, "EMAIL_NOT_VERIFIED", "Verify your email first")
                else -> {
                    val token = UUID.randomUUID().toString()
                    synchronized(accounts) { tokens[token] = account }
                    val json = JSONObject().put("name", account.name).put("email", account.email)
                    Reply.json(JSONObject().put("account", json), headers = mapOf("set-auth-token" to token))
                }
            }
        }
        server.route("PUT", "/auth/profile-picture") { call ->
            when {
                synchronized(accounts) { tokens[token(call)] } == null -> reply(401, null, "Sign in first")
                call.body.isEmpty() -> reply(422, null, "The picture is empty")
                else -> Reply.json(JSONObject())
            }
        }
        server.route("POST", "/auth/sign-out") { call ->
            synchronized(accounts) { tokens.remove(token(call)) }
            Reply.json(JSONObject())
        }
    }
}
