package enums;

public enum HTTPBody {
    REQUEST, RESPONSE, BASELINE
}
