// STAND-IN: a small working replacement of the eID server behind app.eid.ApiService, which can't
// be had. It runs on loopback (JDK com.sun.net.httpserver), speaks the transport encryption of
// app.eid.EncryptionInterceptor / app.liveness.DecryptResponseInterceptor with its own EC key
// pair, and does the work itself: one-time codes, province/city/postal-code lookups and a small
// civil registry from eid-server-data.tsv beside this file, customers kept in memory, CSRs signed
// with CA keys of its own, client events recorded, and only the authentication tokens its face
// match issued accepted, each for its national code. It also serves the liveness endpoints of
// app.liveness.LivenessApi (SDK settings, 2D and 3D checks), reading every image and landmark set
// sent, and reads the national code on a card's front image with the card scanner's stand-in OCR
// (PaddleNative). Only the liveness verdict is a plain stand-in answer.
// Start: java -cp <classpath> eidserver.EidServer [port]  (from the repository root).
package eidserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnolin.cardscanner.models.Detection;
import com.ixnolin.cardscanner.paddle.PaddleNative;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.BasicConstraints;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.KeyUsage;
import org.spongycastle.asn1.x9.X9ECParameters;
import org.spongycastle.asn1.sec.SECNamedCurves;
import org.spongycastle.cert.X509v3CertificateBuilder;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.crypto.AsymmetricCipherKeyPair;
import org.spongycastle.crypto.agreement.ECDHBasicAgreement;
import org.spongycastle.crypto.generators.ECKeyPairGenerator;
import org.spongycastle.crypto.params.ECDomainParameters;
import org.spongycastle.crypto.params.ECKeyGenerationParameters;
import org.spongycastle.crypto.params.ECPublicKeyParameters;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.spongycastle.pkcs.PKCS10CertificationRequest;

public final class EidServer {
    public static final String DATA = "stubs/java/eidserver/eid-server-data.tsv";
    static final long TICKET_LIFETIME_MS = 120_000L;
    static final int TICKETS_PER_HOUR = 3;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final ECDomainParameters domain;
    private final AsymmetricCipherKeyPair eciesKeys;
    private final String apiKey = UUID.randomUUID().toString();
    private final Map<String, KeyPair> caKeys = new HashMap<>();
    private final Map<String, X509Certificate> caCerts = new HashMap<>();

    // data file: provinces, cities, postal addresses and the civil registry
    private final Map<Integer, String> provinces = new LinkedHashMap<>();
    private final List<String[]> cities = new ArrayList<>();
    private final Map<String, String[]> postalCodes = new HashMap<>();
    private final Map<String, String[]> persons = new LinkedHashMap<>();
    // the card scanner's stand-in OCR on the shipped glyphs, set as for a single picture
    private final long ocr = PaddleNative.init("src/main/assets/detection.nb", "src/main/assets/recognition.nb",
            Map.of("max_side_len", 896.0, "det_db_thresh", 0.3, "det_db_box_thresh", 0.6, "det_db_unclip_ratio", 1.5),
            1, "", "src/main/assets/labels.txt");

    // kept state
    private final Map<String, Long> commissionTokens = new ConcurrentHashMap<>();
    private final Map<String, String[]> tickets = new ConcurrentHashMap<>();
    private final Map<String, String> smsOutbox = new ConcurrentHashMap<>();
    private final Map<String, List<Long>> ticketsSent = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> customers = new ConcurrentHashMap<>();
    private final List<JsonObject> events = new CopyOnWriteArrayList<>();
    private final Map<String, String> livenessChecks = new ConcurrentHashMap<>();
    private final Map<String, String> authentications = new ConcurrentHashMap<>();

    /** The liveness settings get-sdk-config hands out (keys of LivenessConfigDto). */
    public final JsonObject livenessConfig = new Gson().fromJson("{\"minimumLaplacianThreshold\":120,"
            + "\"desiredAuditTrailImageResolution\":0.5,\"minimumFaceDetectionConfidence\":0.6,"
            + "\"timerDurationInMilliseconds\":15000}", JsonObject.class);

    private HttpServer http;

    public EidServer(Path data) throws Exception {
        X9ECParameters curve = SECNamedCurves.getByName("secp256r1");
        domain = new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN(), curve.getH());
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(domain, random));
        eciesKeys = generator.generateKeyPair();
        caKey("ETEMAD", "CN=Smart Trust Stand-in CA, O=Non-Governmental, C=IR");
        caKey("NAMAD", "CN=Namad Stand-in CA, O=Non-Governmental, C=IR");
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] row = line.split("\t");
            switch (row[0]) {
                case "province": provinces.put(Integer.parseInt(row[1]), row[2]); break;
                case "city": cities.add(row); break;
                case "postal": postalCodes.put(row[1], row); break;
                case "person": persons.put(row[1], row); break;
                default: throw new IOException("unknown row " + row[0]);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        EidServer server = new EidServer(Paths.get(DATA)).start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("base URL         " + server.baseUrl());
        System.out.println("domain           " + server.host());
        System.out.println("public key pin   " + server.publicKeyPin());
        System.out.println("ECIES public key " + server.eciesPublicKey());
        System.out.println("API key          " + server.apiKey());
        System.out.println("commission token " + server.newCommissionToken(3_600_000L) + " (1 hour)");
        Thread.currentThread().join(); // serve until the process is stopped
    }

    public EidServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "eid-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public String host() {
        return http.getAddress().getAddress().getHostAddress();
    }

    public String baseUrl() {
        return "http://" + host() + ":" + http.getAddress().getPort() + "/";
    }

    public String apiKey() {
        return apiKey;
    }

    /** The server's EC public key, Base64 of the encoded point, as EciesCipher.init takes it. */
    public String eciesPublicKey() {
        return Base64.getEncoder().encodeToString(((ECPublicKeyParameters) eciesKeys.getPublic()).getQ().getEncoded(true));
    }

    public String publicKeyPin() throws Exception {
        byte[] key = Base64.getDecoder().decode(eciesPublicKey());
        return "sha256/" + Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(key));
    }

    /** What the host's back end would obtain before opening an eID session. */
    public String newCommissionToken(long validForMillis) {
        String token = UUID.randomUUID().toString();
        commissionTokens.put(token, System.currentTimeMillis() + validForMillis);
        return token;
    }

    /** The last one-time code sent by SMS to this mobile number, or null. */
    public String lastSms(String mobileNumber) {
        return smsOutbox.get(mobileNumber);
    }

    public List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    /** The national code a liveness check that passed was made for, by its reference token. */
    public String livenessCheck(String referenceToken) {
        return livenessChecks.get(referenceToken);
    }

    /** The national code an authentication was made for, by its reference token. */
    public String authentication(String referenceToken) {
        return authentications.get(referenceToken);
    }

    public JsonObject customer(String nationalCode) {
        return customers.get(nationalCode);
    }

    public X509Certificate caCertificate(String certificateType) {
        return caCerts.get(certificateType);
    }

    private void caKey(String type, String dn) throws Exception {
        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
        rsa.initialize(2048);
        KeyPair pair = rsa.generateKeyPair();
        X500Name name = new X500Name(dn);
        Date now = new Date();
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.ONE, now,
                new Date(now.getTime() + 10L * 365 * 86_400_000L), name, pair.getPublic())
                .addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
        caKeys.put(type, pair);
        caCerts.put(type, new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate()))));
    }

    /** Thrown by an endpoint; answered as an ExceptionInfoDto. */
    static final class Failure extends Exception {
        final int status;

        Failure(int status, String exceptionName) {
            super(exceptionName);
            this.status = status;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] key;
        try {
            key = sharedKey(exchange.getRequestHeaders().getFirst("X-Public-Key"));
        } catch (RuntimeException e) {
            reply(exchange, 400, new byte[0]);
            return;
        }
        int status = 200;
        Object answer;
        try {
            if (!apiKey.equals(exchange.getRequestHeaders().getFirst("X-API-Key"))) {
                throw new Failure(401, "InvalidApiKeyException");
            }
            checkCommission(exchange.getRequestHeaders().getFirst("X-Commission-Token"));
            JsonObject envelope = gson.fromJson(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), JsonObject.class);
            String plain = new String(aes(Cipher.DECRYPT_MODE, key, Base64.getMimeDecoder().decode(envelope.get("cipherMessage").getAsString())), StandardCharsets.UTF_8);
            answer = route(exchange.getRequestURI().getPath().substring(1), gson.fromJson(plain, JsonObject.class));
        } catch (Failure f) {
            status = f.status;
            answer = map("exceptionName", f.getMessage());
        } catch (Exception e) {
            status = 500;
            answer = map("exceptionName", e.getClass().getSimpleName());
        }
        byte[] cipher = aes(Cipher.ENCRYPT_MODE, key, gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        reply(exchange, status, gson.toJson(map("cipherMessage", Base64.getEncoder().encodeToString(cipher))).getBytes(StandardCharsets.UTF_8));
    }

    private void checkCommission(String token) throws Failure {
        Long expiry = token == null ? null : commissionTokens.get(token);
        if (expiry == null) throw new Failure(401, "InvalidCommissionTokenException");
        if (System.currentTimeMillis() > expiry) throw new Failure(401, "ExpiredCommissionTokenException");
    }

    private Object route(String endpoint, JsonObject body) throws Exception {
        switch (endpoint) {
            case "customer/client-event":
                events.add(body);
                return map();
            case "customer/get-sdk-config":
                return map("liveness", livenessConfig);
            case "authenticate/v2/checkLiveness2d":
                return checkLiveness(body, null);
            case "authenticate/v2/checkLiveness":
                return checkLiveness(body, gson.fromJson(text(body, "faceModels"), JsonElement.class));
            case "authenticate/v2/match2d2d":
                return match(text(body, "nationalCode"), text(body, "livenessReferenceToken"), text(body, "nationalCardSerialNumber"));
            case "ticket/v1/generate-ticket":
                return generateTicket(text(body, "nationalCode"), text(body, "mobileNumber"));
            case "ticket/v1/validate-ticket-and-shahkar":
                return validateTicket(text(body, "nationalCode"), text(body, "mobileNumber"), text(body, "ticket"));
            case "country-division/v1/province": {
                List<Object> list = new ArrayList<>();
                provinces.forEach((code, name) -> list.add(map("code", code, "name", name)));
                return map("provincesMetadata", list);
            }
            case "country-division/v1/city": {
                int state = body.has("stateCode") ? body.get("stateCode").getAsInt() : -1;
                if (!provinces.containsKey(state)) throw new Failure(400, "WrongStateCodeException");
                List<Object> list = new ArrayList<>();
                for (String[] city : cities) {
                    if (Integer.parseInt(city[3]) == state) list.add(map("code", Integer.parseInt(city[1]), "name", city[2], "stateCode", state));
                }
                return map("citiesMetadata", list);
            }
            case "external-inquiries/address-by-postal-code": {
                authenticated(body);
                String[] postal = postalCodes.get(text(body, "postalCode"));
                if (postal == null) throw new Failure(400, "NorritixIoValidationException");
                String address = postal[4];
                return map("province", provinces.get(Integer.parseInt(postal[2])), "townShip", cityName(postal[3]),
                        "localityName", postal[5], "address", address, "isAddressEditable", false,
                        "hashedAddress", hex(MessageDigest.getInstance("SHA-256").digest(address.getBytes(StandardCharsets.UTF_8))));
            }
            case "customer/customer-info": {
                String[] person = person(body, text(body, "cardSerial"), text(body, "birthDate"));
                JsonObject kept = customers.get(person[1]);
                return map("foreignFirstName", Objects.requireNonNullElse(text(kept, "foreignName"), person[4]),
                        "foreignLastName", Objects.requireNonNullElse(text(kept, "foreignLastName"), person[5]),
                        "foreignFatherName", Objects.requireNonNullElse(text(kept, "foreignFatherName"), person[6]));
            }
            case "customer/register-customer-info":
                return register(body);
            case "certificate/issue-certificate":
                return issueCertificate(body);
            case "scan/v1/scanIdentificationCard": {
                // the registry person whose national code the front image shows
                String[] person = isImage(text(body, "rearImage")) ? persons.get(nationalCodeOn(text(body, "frontImage"))) : null;
                if (person == null) throw new Failure(400, "IDCardDetectionException");
                return map("nationalCode", person[1], "nationalCardSerial", person[3], "birthDate", person[2]);
            }
            default:
                throw new Failure(404, "NotFoundException");
        }
    }

    /**
     * Reads the audit image (it must decode and come with the camera size; a 2D one must not be
     * larger than the configured resolution, to which the client scales it) and, for 3D, the
     * landmark sets of every image. Judging a face from them is beyond a stand-in: the check
     * passes when every set holds a whole face mesh (478 points), and a 2D check passes on a
     * readable image.
     */
    private Object checkLiveness(JsonObject body, JsonElement faceModels) throws Failure {
        String nationalCode = text(body, "nationalCode");
        if (!validNationalCode(nationalCode)) throw new Failure(400, "InvalidNationalCodeException");
        BufferedImage image = image(text(body, "auditTrailImage"));
        JsonObject size = body.has("cameraSize") ? body.getAsJsonObject("cameraSize") : null;
        if (image == null || size == null || size.get("width").getAsInt() <= 0 || size.get("height").getAsInt() <= 0
                || faceModels == null && image.getWidth() * image.getHeight() > livenessConfig.get("desiredAuditTrailImageResolution").getAsFloat() * 1e6f + 1) {
            throw new Failure(400, "NorritixIoValidationException");
        }
        boolean living = true;
        if (faceModels != null) {
            if (!faceModels.isJsonArray() || faceModels.getAsJsonArray().size() == 0) throw new Failure(400, "NorritixIoValidationException");
            for (JsonElement mesh : faceModels.getAsJsonArray()) {
                living &= mesh.isJsonArray() && mesh.getAsJsonArray().size() == 478;
            }
        }
        String token = living ? UUID.randomUUID().toString() : null;
        if (living) livenessChecks.put(token, nationalCode);
        return map("isLiving", living, "livenessReferenceToken", token);
    }

    /**
     * Face match with the national card. Comparing two faces is beyond a stand-in: the match
     * holds when the liveness token is a passed check for this national code (used once), the
     * registry has a living person with that code and, when a serial is given, that card.
     */
    private Object match(String nationalCode, String livenessToken, String cardSerial) throws Failure {
        if (!validNationalCode(nationalCode)) throw new Failure(400, "InvalidNationalCodeException");
        String[] person = persons.get(nationalCode);
        boolean matched = livenessToken != null && nationalCode.equals(livenessChecks.remove(livenessToken))
                && person != null && !"dead".equals(person[7])
                && (cardSerial == null || cardSerial.isEmpty() || person[3].equalsIgnoreCase(cardSerial));
        String token = matched ? UUID.randomUUID().toString() : null;
        if (matched) authentications.put(token, nationalCode);
        return map("isMatched", matched, "authenticationReferenceToken", token);
    }

    private Object generateTicket(String nationalCode, String mobile) throws Failure {
        if (!validNationalCode(nationalCode)) throw new Failure(400, "InvalidNationalCodeException");
        if (mobile == null || !mobile.matches("09\\d{9}")) throw new Failure(400, "NorritixIoValidationException");
        // at most TICKETS_PER_HOUR codes an hour for one number
        List<Long> sent = ticketsSent.computeIfAbsent(mobile, m -> new CopyOnWriteArrayList<>());
        long now = System.currentTimeMillis();
        sent.removeIf(t -> now - t > 3_600_000L);
        if (sent.size() >= TICKETS_PER_HOUR) throw new Failure(429, "TooManyRequestsException");
        sent.add(now);
        String code = String.format(Locale.ENGLISH, "%06d", random.nextInt(1_000_000));
        long expiry = System.currentTimeMillis() + TICKET_LIFETIME_MS;
        tickets.put(nationalCode + "/" + mobile, new String[]{code, String.valueOf(expiry)});
        // No SMS goes out; the code is only kept for lastSms to return.
        smsOutbox.put(mobile, code);
        return map("remainingTimeUntilExpiration", TICKET_LIFETIME_MS);
    }

    private Object validateTicket(String nationalCode, String mobile, String code) throws Failure {
        String[] ticket = tickets.get(nationalCode + "/" + mobile);
        if (ticket == null || System.currentTimeMillis() > Long.parseLong(ticket[1]) || !ticket[0].equals(code)) {
            throw new Failure(400, "InvalidTicketException");
        }
        tickets.remove(nationalCode + "/" + mobile);
        return map();
    }

    private Object register(JsonObject body) throws Failure {
        authenticated(body);
        String[] person = persons.get(text(body, "nationalCode"));
        if (person == null) throw new Failure(400, "CustomerInformationNotFoundException");
        if ("dead".equals(person[7])) throw new Failure(400, "DeceasedPersonException");
        if (!body.has("customerRegisterAddresses")) throw new Failure(400, "NorritixIoValidationException");
        for (JsonElement a : body.getAsJsonArray("customerRegisterAddresses")) {
            if (!postalCodes.containsKey(text(a.getAsJsonObject(), "postalCode"))) {
                throw new Failure(400, "NorritixIoValidationException");
            }
        }
        customers.put(person[1], body);
        return map();
    }

    private Object issueCertificate(JsonObject body) throws Exception {
        authenticated(body);
        String type = text(body, "certificateType");
        if (type == null || !caKeys.containsKey(type)) throw new Failure(400, "IssueCertificateException");
        if (!customers.containsKey(String.valueOf(text(body, "nationalCode")))) {
            throw new Failure(400, "CustomerInformationNotFoundException");
        }
        PKCS10CertificationRequest csr;
        try {
            String pem = text(body, "certificateSigningRequest").replaceAll("-----[A-Z ]+-----", "");
            csr = new PKCS10CertificationRequest(Base64.getMimeDecoder().decode(pem));
            if (!csr.isSignatureValid(new JcaContentVerifierProviderBuilder().build(csr.getSubjectPublicKeyInfo()))) {
                throw new Failure(400, "NorritixIoValidationException");
            }
        } catch (IllegalArgumentException | IOException | NullPointerException e) {
            throw new Failure(400, "NorritixIoValidationException");
        }
        X509Certificate ca = caCerts.get(type);
        Date now = new Date();
        X509v3CertificateBuilder builder = new X509v3CertificateBuilder(X500Name.getInstance(ca.getSubjectX500Principal().getEncoded()),
                new BigInteger(64, random), now, new Date(now.getTime() + 365L * 86_400_000L), csr.getSubject(), csr.getSubjectPublicKeyInfo())
                .addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
        byte[] der = builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(caKeys.get(type).getPrivate())).getEncoded();
        return map("certificate", Base64.getEncoder().encodeToString(der));
    }

    /** Accepts only a token the face match issued for the body's national code. */
    private void authenticated(JsonObject body) throws Failure {
        String token = text(body, "authenticationReferenceToken");
        if (token == null || !authentications.getOrDefault(token, "").equals(text(body, "nationalCode"))) {
            throw new Failure(400, "InvalidAuthenticationTokenException");
        }
    }

    /** The registry row for the body's national code, checked against card serial and birth date. */
    private String[] person(JsonObject body, String cardSerial, String birthDate) throws Failure {
        authenticated(body);
        String[] person = persons.get(text(body, "nationalCode"));
        if (person == null || !person[2].equals(birthDate) || !person[3].equalsIgnoreCase(String.valueOf(cardSerial))) {
            throw new Failure(400, "NorritixIoValidationException");
        }
        if ("dead".equals(person[7])) throw new Failure(400, "DeceasedPersonException");
        return person;
    }

    private String cityName(String code) {
        for (String[] city : cities) if (city[1].equals(code)) return city[2];
        return null;
    }

    static boolean validNationalCode(String code) {
        if (code == null || !code.matches("\\d{10}") || code.chars().distinct().count() == 1) return false;
        int sum = 0;
        for (int i = 0; i < 9; i++) sum += (code.charAt(i) - '0') * (10 - i);
        int r = sum % 11, check = code.charAt(9) - '0';
        return r < 2 ? check == r : check == 11 - r;
    }

    /** The first text the OCR reads on the image that is a national code, or null. */
    private String nationalCodeOn(String base64) {
        BufferedImage image = image(base64);
        if (image == null) return null;
        int w = image.getWidth(), h = image.getHeight();
        ByteBuffer rgba = ByteBuffer.allocate(w * h * 4);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int pixel = image.getRGB(x, y);
                rgba.put((byte) (pixel >> 16)).put((byte) (pixel >> 8)).put((byte) pixel).put((byte) (pixel >>> 24));
            }
        }
        for (Detection d : PaddleNative.process(ocr, rgba, w, h)) {
            String text = d.getText().getContent().replace(" ", "");
            if (validNationalCode(text)) return text;
        }
        return null;
    }

    private static BufferedImage image(String base64) {
        try {
            return ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        } catch (IOException | IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }

    private static boolean isImage(String base64) {
        try {
            byte[] b = Base64.getMimeDecoder().decode(base64);
            return b.length > 3 && ((b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8 || (b[0] & 0xff) == 0x89 && b[1] == 'P');
        } catch (IllegalArgumentException | NullPointerException e) {
            return false;
        }
    }

    /** ECDH of the client's key with ours, SHA-1, first 16 bytes: the AES key both sides use. */
    private byte[] sharedKey(String clientKey) {
        ECDHBasicAgreement agreement = new ECDHBasicAgreement();
        agreement.init(eciesKeys.getPrivate());
        BigInteger sharedSecret = agreement.calculateAgreement(new ECPublicKeyParameters(domain.getCurve().decodePoint(Base64.getDecoder().decode(clientKey)), domain));
        byte[] fixed = new byte[32];
        byte[] raw = sharedSecret.toByteArray();
        int n = Math.min(raw.length, 32);
        System.arraycopy(raw, raw.length - n, fixed, 32 - n, n);
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(fixed);
            byte[] key = new byte[16];
            System.arraycopy(hash, 0, key, 0, 16);
            return key;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] aes(int mode, byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
