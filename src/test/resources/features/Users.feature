Feature: Users
  An example suite: a user is created, read, replaced, changed and deleted
  through the users API, and its responses are compared with baseline files.

  Scenario: Create a user
    Given the user "Ada Lovelace" with the email "ada@example.com"
    When I send a POST request to "/users"
    Then the status code is 201
    And the response matches the baseline ignoring "id"

  Scenario: Read the user
    When I send a GET request to the created user
    Then the status code is 200
    And the response keys match the baseline

  Scenario: Replace the user
    Given the user "Ada King" with the email "ada.king@example.com"
    When I send a PUT request to the created user
    Then the status code is 200
    And the response field "name" is "Ada King"

  Scenario: Change the email of the user
    Given the request body '{"email": "countess@example.com"}'
    When I send a PATCH request to the created user
    Then the status code is 200
    And the response field "email" is "countess@example.com"

  Scenario: Delete the user
    When I send a DELETE request to the created user
    Then the status code is 200
