// Stand-in for the in-house diagnostic-assistant library com.sq.diagnostic.assistant (no public artifact): a log
// upload request (only its type is used).
package com.sq.diagnostic.assistant.http.entity;

public class UploadLogRequest {
}
