package studio.daldefen.ottnavigatou.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import converter.gson.GsonConverterFactory;
import retrofit2.Response;
import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OttNavApiServiceTest {

    @Test
    public void backupLoadSendsTheCodeAndReadsTheReply() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/backup_load", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            byte[] body = ("{\"status\":true,\"code\":\"" + query + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            OttNavApiService api = new Retrofit.Builder()
                    .baseUrl("http://127.0.0.1:" + server.getAddress().getPort())
                    .addConverterFactory(GsonConverterFactory.createDefault())
                    .build()
                    .create(OttNavApiService.class);
            Response<OttNavApiService.Resp> response = api.loadBackup("ab 12").execute();
            assertTrue(response.body().status);
            assertEquals("code=ab 12", response.body().code);
        } finally {
            server.stop(0);
        }
    }
}
