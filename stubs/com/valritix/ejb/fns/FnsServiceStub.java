package com.valritix.ejb.fns;

import java.net.InetSocketAddress;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpServer;

/** Stand-in for the FNS service behind the SMEV proxy: checks each INN's check digits and each KPP's length. */
public class FnsServiceStub {

    private static final int[] WEIGHTS = {3, 7, 2, 4, 10, 3, 5, 9, 4, 6, 8};

    private static boolean digitHolds(String inn, int position) {
        int sum = 0;
        for (int i = 0; i < position; i++) {
            sum += WEIGHTS[11 - position + i] * (inn.charAt(i) - '0');
        }
        return sum % 11 % 10 == inn.charAt(position) - '0';
    }

    private static boolean innValid(String inn) {
        return inn.matches("\\d{10}") ? digitHolds(inn, 9)
                : inn.matches("\\d{12}") && digitHolds(inn, 10) && digitHolds(inn, 11);
    }

    public static String start() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String request = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            String answer = request.replaceAll("(?s)<request id=(\"[^\"]*\").*", "<answer id=$1>");
            Matcher pair = Pattern.compile("<pair inn=\"(.*?)\" kpp=\"(.*?)\"").matcher(request);
            while (pair.find()) {
                // Here kppValid tests only that the KPP has nine characters, of any kind, and
                // innValid only the INN check digits, so no taxpayer register is looked up.
                answer += "<pair inn=\"" + pair.group(1) + "\" innValid=\"" + innValid(pair.group(1)) + "\" kppValid=\""
                        + (pair.group(2).length() == 9) + "\"/>";
            }
            byte[] body = (answer + "</answer>").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
