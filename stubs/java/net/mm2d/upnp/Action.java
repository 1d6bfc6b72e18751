// Stands in for mmupnp (net.mm2d.upnp; not served by any registry), written from the app's calls.
package net.mm2d.upnp;

import app.upnp.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An action of a {@link Service}, invoked by SOAP.
 */
public class Action {

    private static final String ERROR_CODE_KEY = "UPnPError/errorCode";
    private static final String ERROR_DESCRIPTION_KEY = "UPnPError/errorDescription";

    private final Service service;
    private final String name;
    /** Names of the input arguments, in the order of the service description. */
    private final List<String> inputs = new ArrayList<>();

    Action(Service service, String name, Element element) {
        this.service = service;
        this.name = name;
        for (Element argument : DomReader.children(DomReader.child(element, "argumentList"), "argument")) {
            String argumentName = DomReader.text(argument, "name");
            if (argumentName != null && "in".equalsIgnoreCase(DomReader.text(argument, "direction"))) {
                inputs.add(argumentName);
            }
        }
    }

    /**
     * Invokes the action and waits for its answer. Each input argument of the description is sent
     * with its value from {@code arguments} (empty when absent or null).
     *
     * @return the output arguments by name; for an error answer, when {@code returnErrorResponse} is
     * true, "faultcode", "faultstring", "UPnPError/errorCode" and "UPnPError/errorDescription"
     * @throws IOException on a failed exchange, or an error answer when {@code returnErrorResponse}
     *                     is false
     */
    public Map<String, String> invoke(Map<String, String> arguments, boolean returnErrorResponse) throws IOException {
        StringBuilder body = new StringBuilder();
        body.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"")
                .append(" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>")
                .append("<u:").append(name).append(" xmlns:u=\"").append(escape(service.serviceType)).append("\">");
        for (String input : inputs) {
            String value = arguments == null ? null : arguments.get(input);
            body.append('<').append(input).append('>').append(escape(value)).append("</").append(input).append('>');
        }
        body.append("</u:").append(name).append("></s:Body></s:Envelope>");
        HttpResponse response = HttpClient.post(service.device.getAbsoluteUrl(service.controlUrl),
                "\"" + service.serviceType + "#" + name + "\"", body.toString());
        byte[] content = response.headers.getBody();
        if (response.statusCode == 200) {
            return readResult(DomReader.parse(content));
        }
        Map<String, String> error = new HashMap<>();
        if (content != null && content.length > 0) {
            try {
                error = readResult(DomReader.parse(content));
            } catch (IOException e) {
                // no SOAP fault to read
            }
        }
        if (!returnErrorResponse || !error.containsKey(ERROR_CODE_KEY)) {
            throw new IOException(response.getStartLine() + " " + name + ": "
                    + error.get(ERROR_CODE_KEY) + " " + error.get(ERROR_DESCRIPTION_KEY));
        }
        return error;
    }

    private static Map<String, String> readResult(Document doc) throws IOException {
        Element body = DomReader.child(doc.getDocumentElement(), "Body");
        List<Element> content = DomReader.children(body);
        if (content.isEmpty()) {
            throw new IOException("empty SOAP body");
        }
        Element first = content.get(0);
        Map<String, String> result = new HashMap<>();
        if (DomReader.localName(first).equals("Fault")) {
            result.put("faultcode", DomReader.text(first, "faultcode"));
            result.put("faultstring", DomReader.text(first, "faultstring"));
            Element upnpError = DomReader.child(DomReader.child(first, "detail"), "UPnPError");
            if (upnpError != null) {
                result.put(ERROR_CODE_KEY, DomReader.text(upnpError, "errorCode"));
                result.put(ERROR_DESCRIPTION_KEY, DomReader.text(upnpError, "errorDescription"));
            }
            return result;
        }
        for (Element argument : DomReader.children(first)) {
            result.put(DomReader.localName(argument), argument.getTextContent());
        }
        return result;
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    @Override
    public String toString() {
        return name + " of " + service;
    }
}
