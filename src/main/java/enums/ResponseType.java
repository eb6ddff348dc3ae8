package enums;

public enum ResponseType {
    XML("xml", ".xml"), JSON("json", ".json"), TEXT("text", ".txt");

    private final String responseType;
    private final String fileExtension;

    ResponseType(String responseType, String fileExtension) {
        this.responseType = responseType;
        this.fileExtension = fileExtension;
    }

    public String getResponseType() {
		return responseType;
	}
    
    public String getFileExtension() {
		return fileExtension;
	}
}
